/*
 * Handles a tap on the all-time filter. It sets showAllTime, posts the category button's image
 * change to the UI thread, and then reloads the checkins.
 */
package activity.leaderboard;

import android.view.View;

class AllTimeClickListener2 implements View.OnClickListener {
	final LeaderboardCheckinFragment owner;
	
	AllTimeClickListener2(LeaderboardCheckinFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.showAllTime = true;
		
		if(owner.getActivity() != null) {
			owner.getActivity().runOnUiThread(new AllTimeIconRunnable(this));
		}

		// Reloading after the flag is set means the new worker requests the all-time period.
		owner.loadCheckins();
	}
}
