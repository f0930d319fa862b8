/*
 * Click handler that switches LeaderboardCheckinFragment2 back to the single-month period, resets
 * the filter icon and reloads.
 */
package activity.leaderboard;

import android.view.View;

class SingleMonthClickListener3 implements View.OnClickListener {

	final LeaderboardCheckinFragment2 fragment;

	SingleMonthClickListener3(LeaderboardCheckinFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Set before loadCheckins so that the fetch thread reads the new period.
		fragment.allTime = false;
		if( fragment.getActivity() != null ) {
			fragment.getActivity().runOnUiThread(new ResetFilterIconRunnable(
					this));
		}
		fragment.loadCheckins();
	}

}
