/*
 * Header click handler for LeaderboardMayorListFragment that toggles the sliding menu when the
 * fragment's activity is a YoSlidingActivity.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class ToggleMenuClickListener implements View.OnClickListener {
	final LeaderboardMayorListFragment outer;

	ToggleMenuClickListener(LeaderboardMayorListFragment outer) {this.outer = outer;}

	@Override
	public void onClick(View v) {
		if(outer.getActivity() instanceof YoSlidingActivity)
			((YoSlidingActivity)outer.getActivity()).toggleMenu();
	}
}
