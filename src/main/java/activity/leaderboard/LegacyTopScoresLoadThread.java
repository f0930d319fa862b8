/*
 * Same lookup as LegacyTokenLoadThread, but it also sends a limit. It passes the session token and
 * a max of 20 to the friend search, hands the response to LeaderboardFragment.handleResponse, and
 * hides the loading indicator in finally.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LegacyTopScoresLoadThread extends Thread {

	private final Session session;
	final LeaderboardFragment.SessionStatusCallback callback;

	LegacyTopScoresLoadThread(LeaderboardFragment.SessionStatusCallback callback,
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
		args.putString("authToken", session.getAccessToken());

		// Arguments travel as strings, so the limit is sent as the text 20.
		args.putString("max", String.valueOf(20));

		// Failures are ignored, so the fragment only sees successful responses.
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
