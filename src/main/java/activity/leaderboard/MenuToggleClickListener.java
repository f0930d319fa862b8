/*
 * When the right button is clicked, opens the secondary sliding menu, but only if
 * LeaderboardCheckinFragment2's host is a YoSlidingActivity.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {

	final LeaderboardCheckinFragment2 fragment;

	MenuToggleClickListener(LeaderboardCheckinFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if( fragment.getActivity() instanceof YoSlidingActivity ) {
			((YoSlidingActivity) fragment.getActivity()).showSecondaryMenu();
		}
	}

}
