/*
 * Handles a tap on the month filter. It clears showAllTime, posts a reset of the category button
 * to level 0 on the UI thread, and then reloads the checkins.
 */
package activity.leaderboard;

import android.view.View;

class MonthFilterClickListener implements View.OnClickListener {
	final LeaderboardCheckinFragment owner;
	
	MonthFilterClickListener(LeaderboardCheckinFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showAllTime = false;
		if(owner.getActivity() != null) {
			owner.getActivity().runOnUiThread(new ResetCategoryIconRunnable2(this));
		}

		owner.loadCheckins();
	}
}
