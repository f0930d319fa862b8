/*
 * Handles a reload tap for LeaderboardFragment. It clears the isLoading flag, posts a
 * ProgressLevelResetter to the UI thread, and calls loadCheckins.
 */
package activity.leaderboard;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final LeaderboardFragment owner;
	
	ReloadClickListener(LeaderboardFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.isLoading = false;
		if(owner.getActivity() != null) {
			owner.getActivity().runOnUiThread(new ProgressLevelResetter(this));
		}

		owner.loadCheckins();
	}
}
