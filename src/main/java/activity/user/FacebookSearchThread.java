/*
 * Background thread that queries the friend search API with the Facebook session's access token
 * and a max parameter of 20, then passes the response to the badge fragment's applyResponse.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FacebookSearchThread extends Thread {
	
	final BadgeAwardListFragment.SessionStatusCallback owner;

    private final Session session;
    
    FacebookSearchThread(BadgeAwardListFragment.SessionStatusCallback owner, Session session) {
        super();
        this.owner = owner;
        this.session = session;
    }

	@Override
	public void run() {
		owner.fragment.showLoading();
		final FragmentActivity activity = owner.fragment.getActivity();
		Bundle loginParams = new Bundle();
		loginParams.putString("authToken", session.getAccessToken());
		// Bundle values here are strings, so the limit is sent as the text form of 20.
		loginParams.putString("max", String.valueOf(20));
	    try {
	    	final ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, loginParams);
	    	owner.fragment.applyResponse(response);
	    } catch (final ApiException e) {
	    } catch (final Exception e) {
		} finally {
	        // In finally, so the loading indicator clears after success, an API error or any other
	        // exception, all of which are otherwise ignored.
	        owner.fragment.hideLoading();
        }
	}
}
