/*
 * Click handler that clears the checkin fragment's all-time flag, resets the category button image
 * and starts a reload.
 */
package activity.leaderboard;

import android.view.View;

class MonthFilterClickListener2 implements View.OnClickListener {
	final LeaderBoardCheckinFragment owner;
	
	MonthFilterClickListener2(LeaderBoardCheckinFragment leaderboardcheckinfragment) {
		super();
		this.owner = leaderboardcheckinfragment;
	}

	public void onClick(View view) {
		// Cleared before reloadCheckins so the new worker thread builds non-all-time period
		// parameters.
		this.owner.allTimeSelected = false;
		if (this.owner.getActivity() != null) {
			this.owner.getActivity().runOnUiThread(new MonthFilterResetRunnable(this));
		}
		this.owner.reloadCheckins();
	}
}
