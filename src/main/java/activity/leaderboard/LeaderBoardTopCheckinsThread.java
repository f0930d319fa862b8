/*
 * Worker thread that the checkin fragment's session callback starts when the session is already
 * open. It sends the access token as authToken to the friend search and passes the response to
 * handleResponse. Loading is hidden in finally on every exit, and exceptions are dropped.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LeaderBoardTopCheckinsThread extends Thread {
	final LeaderBoardCheckinFragment.SessionStatusCallback owner;
	private final Session session;
	
	LeaderBoardTopCheckinsThread(LeaderBoardCheckinFragment.SessionStatusCallback sessionstatuscallback, Session session) {
		super();
		this.owner = sessionstatuscallback;
		this.session = session;
	}

	public void run() {

		this.owner.owner.showLoading();
		FragmentActivity fragmentactivity = this.owner.owner
				.getActivity();
		Bundle bundle = new Bundle();
		bundle.putString("authToken", this.session.getAccessToken());
		// Caps the request at 20 results, sent as the string "20"; the session-opening path sends
		// no max.
		bundle.putString("max", String.valueOf(20));
		try {
			ApiResponse apiresponse = SearchApi.getInstance().findFacebookFriends(
					fragmentactivity, true, bundle);
			this.owner.owner.handleResponse(apiresponse);
		} catch (ApiException apiexception) {
			
		} catch (Exception exception) {
	
		} finally {
			this.owner.owner.hideLoading();
		}
	}
}
