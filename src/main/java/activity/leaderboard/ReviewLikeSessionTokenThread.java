/*
 * Worker thread for the review-like fragment's session callback. It shows loading, sends the
 * session access token as authToken to the friend search with no result limit, and passes the
 * response to the fragment's applyResponse. API and other exceptions are dropped, and the finally
 * block hides loading on every exit.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class ReviewLikeSessionTokenThread extends Thread {
	final LeaderboardReviewLikeListFragment.ReviewLikeSessionCallback owner;
	private final Session session;
	
	ReviewLikeSessionTokenThread(LeaderboardReviewLikeListFragment.ReviewLikeSessionCallback reviewlikesessioncallback, Session session) {
		super();
		this.owner = reviewlikesessioncallback;
		this.session = session;
	}

	public void run() {

		this.owner.owner.showLoading();
		FragmentActivity fragmentactivity = this.owner.owner
				.getActivity();
		Bundle bundle = new Bundle();
		bundle.putString("authToken", this.session.getAccessToken());
		try {
			ApiResponse apiresponse = SearchApi.getInstance().findFacebookFriends(
					fragmentactivity, true, bundle);
			this.owner.owner.applyResponse(apiresponse);
		} catch (ApiException apiexception) {
		} catch (Exception exception) {
		} finally {
			this.owner.owner.hideLoading();
		}
	}
}
