/*
 * Click handler for LeaderboardFragment: sets its isLoading flag, posts the icon switch to level
 * 1, then reloads.
 */
package activity.leaderboard;

import android.view.View;

class LegacyAllTimeClickListener implements View.OnClickListener {

	final LeaderboardFragment fragment;

	LegacyAllTimeClickListener(LeaderboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// LegacyLoadCheckinsRunnable passes this flag to addPeriodParams, so it must be set before
		// loadCheckins runs.
		fragment.isLoading = true;
		if( fragment.getActivity() != null ) {
			fragment.getActivity().runOnUiThread(
					new LegacyAllTimeIconRunnable(this));
		}
		fragment.loadCheckins();
	}

}
