/*
 * Worker started after the callback opens a session itself. It shows progress, asks the search API
 * for the user's Facebook friends using only the session token, and passes the response to
 * handleResponse. handleResponse refills items and posts a rebuild.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.api.search.SearchApi;

class SessionTokenLoadThread extends Thread {
    final LeaderboardCheckinFragment.SessionStatusCallback owner;
    private final Session session;

    SessionTokenLoadThread(LeaderboardCheckinFragment.SessionStatusCallback owner, Session session) {
        super();
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void run() {
        this.owner.fragment.showProgress();
        FragmentActivity activity = this.owner.fragment.getActivity();
        Bundle params = new Bundle();
        // Unlike SessionTokenLeaderboardThread, no max parameter is sent; only the token goes with
        // the request.
        params.putString("authToken", this.session.getAccessToken());

        try {
            ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, params);
            this.owner.fragment.handleResponse(response);
        } catch(ApiException e) {} catch(Exception e) {} finally {
            this.owner.fragment.hideProgress();
        }
    }
}
