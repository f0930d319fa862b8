/*
 * UI-thread step that parses the review-like leaderboard body and stores it in the fragment's
 * reviewResponse. It then builds a fresh ReviewLikeListAdapter and appends one adapter view per
 * entry to reviewListLayout.
 */
package activity.leaderboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.json.JSONObject;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiResponse;

class CheckinResultHandler implements Runnable {
	final CheckinLoader owner;
	private final ApiResponse result;
	private final FragmentActivity activity;
	
	CheckinResultHandler(CheckinLoader checkinloader, ApiResponse apiresponse, FragmentActivity fragmentactivity) {
		super();
		this.owner = checkinloader;
		this.result = apiresponse;
		this.activity = fragmentactivity;
	}

	public void run() {
		try {
			// A body that is not a JSON object throws here, before any state changes, and the
			// empty catch drops it.
			JSONObject jsonobject = new JSONObject(this.result.getBody());
			if (this.owner.owner.reviewResponse != null)
				this.owner.owner.reviewResponse.clear();
			this.owner.owner.reviewResponse = LeaderboardApi.getInstance()
					.parseLeaderboard(jsonobject);
			this.owner.owner.adapter = this.owner.owner.new ReviewLikeListAdapter(
					this.activity);
			// The loop returns once i reaches the list size, so an empty list adds no views.
			for (int i = 0;; i++) {
				if (i >= this.owner.owner.reviewResponse.size())
					return;
				View view = this.owner.owner.adapter.getView(i, null,
						this.owner.owner.reviewListLayout);
				this.owner.owner.reviewListLayout.addView(view);
			}
		} catch (Exception localException) {

		}
	}
}
