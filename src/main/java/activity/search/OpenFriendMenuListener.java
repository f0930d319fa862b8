/*
 * Left-button handler on the friend-search screen that opens the sliding menu, but only when the
 * host activity is a YoSlidingActivity.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class OpenFriendMenuListener implements View.OnClickListener {
	private final SearchFriendFragment owner;

	OpenFriendMenuListener(SearchFriendFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) owner.getActivity()).showMenu();
		}	
	}
}
