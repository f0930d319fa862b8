/*
 * Right-button handler on the friend-search screen that returns a YoSlidingActivity host to its
 * content view; with any other host the click is ignored.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class CloseFriendMenuListener implements View.OnClickListener {
	private final SearchFriendFragment owner;

	CloseFriendMenuListener(SearchFriendFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) owner.getActivity()).showContent();
		}
	}
}
