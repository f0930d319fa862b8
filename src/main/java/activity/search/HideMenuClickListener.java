/*
 * Click handler that shows the content view again when the fragment's host activity is a
 * sliding-menu activity; for any other host, or none, it does nothing.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class HideMenuClickListener implements View.OnClickListener {
	final SearchFriendFragment2 fragment;
	
	HideMenuClickListener(SearchFriendFragment2 fragment
			) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity()).showContent();
		}

	}

}
