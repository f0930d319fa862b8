/*
 * UI-thread step of a LeaderboardFragment load. It parses the fetched body as JSON, swaps in the
 * parsed list as checkinSource, creates a new adapter and appends one row per entry to listLayout.
 */
package activity.leaderboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.json.JSONObject;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiResponse;

class LegacyApplyCheckinsRunnable implements Runnable {

	private final ApiResponse result;
	private final FragmentActivity activity;
	final LegacyLoadCheckinsRunnable task;

	LegacyApplyCheckinsRunnable(LegacyLoadCheckinsRunnable task,
			ApiResponse result, FragmentActivity activity) {
		this.task = task;
		this.result = result;
		this.activity = activity;
	}

	@Override
	public void run() {

		// All exceptions are swallowed without logging, so a body that is not JSON leaves the
		// layout as it was.
		try {
			JSONObject json = new JSONObject(result.getBody());

			if( task.fragment.checkinSource != null ) {
				task.fragment.checkinSource.clear();
			}

			task.fragment.checkinSource = LeaderboardApi.getInstance().parseLeaderboard(json);
			task.fragment.adapter = task.fragment.new CheckinListAdapter(
					activity);

			// Rows are built with a null convertView and appended, so listLayout must already be
			// empty.
			for (int i = 0; i < task.fragment.checkinSource.size(); i++) {
				View cView = task.fragment.adapter.getView(i, null,
						task.fragment.listLayout);
				task.fragment.listLayout.addView(cView);
			}
		} catch (Exception e) {

		}

	}

}
