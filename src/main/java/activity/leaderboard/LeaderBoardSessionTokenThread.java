/*
 * Worker thread that the checkin fragment's session callback starts after opening a session. It
 * sends the session's access token as authToken to the friend search with no result limit and
 * passes the response to handleResponse, which refills the list and redraws it. Loading is shown
 * at the start and hidden in finally, and any exception is dropped.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LeaderBoardSessionTokenThread extends Thread {
	final LeaderBoardCheckinFragment.SessionStatusCallback owner;
	private final Session session;
	
	LeaderBoardSessionTokenThread(LeaderBoardCheckinFragment.SessionStatusCallback sessionstatuscallback, Session session) {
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
