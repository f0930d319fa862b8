/*
 * Looks up the user's Facebook friends in the background. It sends the session's access token as
 * authToken to findFacebookFriends and passes the response to the outer fragment's loadFriends.
 * The spinner is shown first and hidden in finally, so it clears after success and after a logged
 * failure alike. Both spinner calls run on this worker thread.
 */
package activity.search;

import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;

class SessionLoadThread extends Thread {

  final SearchFriendFragment2.FacebookStatusCallback owner;

  private final Session session2;

  SessionLoadThread(SearchFriendFragment2.FacebookStatusCallback owner, Session session) {
    this.owner = owner;
    this.session2 = session;
  }

  @Override
  public void run() {
    owner.outer.showLoading();
    final FragmentActivity activity = owner.outer.getActivity();
    Bundle b = new Bundle();
    b.putString("authToken", this.session2.getAccessToken());
    try {
      lib.util.ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, b);
      owner.outer.loadFriends(response);
    } catch (ApiException e) {
      Log.e("SessionLoadThread", "Facebook friend lookup failed", e);
    } catch (Exception e) {
      Log.e("SessionLoadThread", "Facebook friend lookup failed", e);
    } finally {
      owner.outer.hideLoading();
    }
  }
}
