/*
 * Header click handler for LeaderboardMayorListFragment that opens the sliding menu, and does
 * nothing unless the fragment's activity is a YoSlidingActivity.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
	final LeaderboardMayorListFragment outer;

	OpenMenuClickListener(LeaderboardMayorListFragment outer) {this.outer = outer;}

	@Override
	public void onClick(View v){
		if(outer.getActivity() instanceof YoSlidingActivity)
			((YoSlidingActivity)outer.getActivity()).showMenu();
	}
}
