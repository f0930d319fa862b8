/*
 * Background job that fetches the "reviewLikes" leaderboard for the review-like list fragment. It
 * takes the period parameters from that fragment's allTimeSelected flag and posts a
 * CheckinResultHandler to the UI thread to render the rows. Loading is shown on entry and hidden
 * in finally, whether the fetch succeeds, throws, or the fragment has no activity.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class CheckinLoader implements Runnable {
	final LeaderboardReviewLikeListFragment owner;

	CheckinLoader(LeaderboardReviewLikeListFragment leaderboardreviewlikelistfragment) {
		super();
		this.owner = leaderboardreviewlikelistfragment;
	}

	public void run() {
		try {
			this.owner.showLoading();
			FragmentActivity fragmentactivity = this.owner.getActivity();
			if (fragmentactivity == null) {
				return;
			}
			Bundle bundle = new Bundle();
			LeaderboardApi.getInstance().addPeriodParams(bundle, this.owner.allTimeSelected);

			ApiResponse apiresponse = LeaderboardApi.getInstance()
					.fetchLeaderboard(fragmentactivity, false, "reviewLikes", bundle);
			fragmentactivity.runOnUiThread(new CheckinResultHandler(this, apiresponse, fragmentactivity));
		} catch (ApiException apiexception) {
			apiexception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			this.owner.hideLoading();
		}
	}
}
