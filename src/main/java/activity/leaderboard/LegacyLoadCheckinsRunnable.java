/*
 * Worker-thread body for a LeaderboardFragment load. It fetches the places leaderboard for the
 * period given by isLoading and posts the response to LegacyApplyCheckinsRunnable on the UI
 * thread.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LegacyLoadCheckinsRunnable implements Runnable {

	final LeaderboardFragment fragment;

	LegacyLoadCheckinsRunnable(LeaderboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		try {
			fragment.showLoading();

			FragmentActivity activity = fragment.getActivity();
			// A detached fragment ends the load here; the finally block still hides the indicator.
			if( activity == null ) {
				return;
			}

			Bundle args = new Bundle();
			LeaderboardApi.getInstance().addPeriodParams(args, fragment.isLoading);

			ApiResponse response = LeaderboardApi.getInstance().fetchLeaderboard(activity, false, "places", args);

			activity.runOnUiThread(new LegacyApplyCheckinsRunnable(this,
					response, activity));

		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early return and any failure.
			fragment.hideLoading();
		}

	}

}
