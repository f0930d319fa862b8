/*
 * UI-thread step that parses the reviews leaderboard body and replaces the checkin fragment's
 * checkinsData. It then creates a new CheckinAdapter and appends one row view per entry to
 * checkinContainer.
 */
package activity.leaderboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.json.JSONObject;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiResponse;

class CheckinResultRunnable implements Runnable {
	final CheckinLoadRunnable owner;
	private final ApiResponse result;
	private final FragmentActivity activity;
	
	CheckinResultRunnable(CheckinLoadRunnable checkinloadrunnable, ApiResponse apiresponse, FragmentActivity fragmentactivity) {
		super();
		this.owner = checkinloadrunnable;
		this.result = apiresponse;
		this.activity = fragmentactivity;
	}

	public void run() {
		try {
			// A non-JSON body throws before any field changes, and the empty catch below drops it.
			JSONObject jsonobject = new JSONObject(this.result.getBody());
			if (this.owner.owner.checkinsData != null)
				this.owner.owner.checkinsData.clear();
			this.owner.owner.checkinsData = LeaderboardApi.getInstance()
					.parseLeaderboard(jsonobject);
			this.owner.owner.adapter = this.owner.owner.new CheckinAdapter(
					this.activity);
			// Rows are appended rather than replaced, and reloadCheckins empties checkinContainer
			// before starting the load, so each load shows one set of rows.
			for (int i = 0;; i++) {
				if (i >= this.owner.owner.checkinsData.size())
					return;
				View view = this.owner.owner.adapter.getView(i, null,
						this.owner.owner.checkinContainer);
				this.owner.owner.checkinContainer.addView(view);
			}
		} catch (Exception localException) {
			
		}
	}
}
