/*
 * Click handler that switches LeaderboardCheckinFragment2 to the all-time period, flips the filter
 * icon on the UI thread, then reloads the rows.
 */
package activity.leaderboard;

import android.view.View;

class AllTimeClickListener4 implements View.OnClickListener {

	final LeaderboardCheckinFragment2 fragment;

	AllTimeClickListener4(LeaderboardCheckinFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Set before loadCheckins so that the background load reads the new period.
		fragment.allTime = true;
		if( fragment.getActivity() != null ) {
			fragment.getActivity().runOnUiThread(new ShowAllTimeIconRunnable(
					this));
		}
		fragment.loadCheckins();
	}

}
