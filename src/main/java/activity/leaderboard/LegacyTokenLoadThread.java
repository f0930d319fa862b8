/*
 * Background friend lookup for LeaderboardFragment. It sends the Facebook session's access token
 * as authToken to the search API and passes the response to the fragment's handleResponse. The
 * loading indicator is shown at the start and hidden in finally, and every lookup failure is
 * dropped silently.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LegacyTokenLoadThread extends Thread {

	private final Session session;
	final LeaderboardFragment.SessionStatusCallback callback;

	LegacyTokenLoadThread(LeaderboardFragment.SessionStatusCallback callback,
			Session session) {
		this.callback = callback;
		this.session = session;
	}

	@Override
	public void run() {

		final LeaderboardFragment.SessionStatusCallback callback = this.callback;
		callback.fragment.showLoading();

		// Null if the fragment has detached; it is passed to findFacebookFriends as is.
		final FragmentActivity activity = callback.fragment.getActivity();

		Bundle args = new Bundle();
		// The token is read when the thread runs, from the session handed over at construction.
		args.putString("authToken", session.getAccessToken());

		try {
			ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, args);
			callback.fragment.handleResponse(response);
		} catch (ApiException e) {
		} catch (Exception e) {
		} finally {
			callback.fragment.hideLoading();
		}
	}
}
