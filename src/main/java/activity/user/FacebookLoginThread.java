/*
 * Background thread that sends the Facebook session's access token to the friend search API and
 * hands the response to the badge fragment's applyResponse. Loading is shown before the request
 * and hidden in finally, so the indicator clears after success and after any exception, API errors
 * included, all of which are otherwise dropped.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FacebookLoginThread extends Thread {

    final BadgeAwardListFragment.SessionStatusCallback owner;

    private final Session session;

    FacebookLoginThread(BadgeAwardListFragment.SessionStatusCallback owner, Session session) {
        super();
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void run() {
        // Runs on this background thread, as do applyResponse and hideLoading below.
        owner.fragment.showLoading();
        FragmentActivity activity = owner.fragment.getActivity();
        Bundle loginParams = new Bundle();
        // The token is read from the session when the thread runs, not when it is created.
        loginParams.putString("authToken", session.getAccessToken());

        try {
            ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, loginParams);
            owner.fragment.applyResponse(response);
        } catch (ApiException e) {
        } catch (Exception e) {
        } finally {
            owner.fragment.hideLoading();
        }
    }
}
