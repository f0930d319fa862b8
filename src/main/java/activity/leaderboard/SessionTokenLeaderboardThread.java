/*
 * Worker started by the session callback when the session is already open. It shows progress, asks
 * the search API for the user's Facebook friends with the session token and a max of 20, and
 * passes the response to handleResponse. handleResponse fills items and posts a rebuild when the
 * fragment is resumed.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.api.search.SearchApi;

class SessionTokenLeaderboardThread extends Thread {
    final LeaderboardCheckinFragment.SessionStatusCallback owner;
    private final Session session;

    SessionTokenLeaderboardThread(LeaderboardCheckinFragment.SessionStatusCallback owner, Session session) {
        super();
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void run() {
        this.owner.fragment.showProgress();
        // The activity is read when the thread runs, not when it is created, and is passed to the
        // API as it is.
        FragmentActivity activity = this.owner.fragment.getActivity();
        Bundle params = new Bundle();
        params.putString("authToken", this.session.getAccessToken());
        params.putString("max", String.valueOf(20));

        try {
            ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, params);
            this.owner.fragment.handleResponse(response);
        } catch(ApiException e) {} catch(Exception e) {} finally {
            this.owner.fragment.hideProgress();
        }
    }
}
