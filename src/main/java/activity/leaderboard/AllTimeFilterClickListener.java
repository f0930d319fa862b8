/*
 * Click handler that switches the checkin fragment's leaderboard to the all-time period and starts
 * a reload.
 */
package activity.leaderboard;

import android.view.View;

class AllTimeFilterClickListener implements View.OnClickListener {
	final LeaderBoardCheckinFragment owner;
	
	AllTimeFilterClickListener(LeaderBoardCheckinFragment leaderboardcheckinfragment) {
		super();
		this.owner = leaderboardcheckinfragment;
	}

	public void onClick(View view) {
		// Set before reloadCheckins, because its worker thread reads this flag to build the period
		// parameters.
		this.owner.allTimeSelected = true;
		if (this.owner.getActivity() != null) {
			this.owner.getActivity().runOnUiThread(new AllTimeFilterSetRunnable(this));
		}
		this.owner.reloadCheckins();
	}
}
