/*
 * Looks up Facebook friends in the background with an extra request parameter max set to 20. It
 * sends the session token as authToken, passes the response to the outer fragment's loadFriends
 * and hides the spinner in finally. Failures are dropped without logging.
 */
package activity.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;

class SessionMaxLoadThread extends Thread {

  final SearchFriendFragment2.FacebookStatusCallback owner;

  private final Session session3;

  SessionMaxLoadThread(SearchFriendFragment2.FacebookStatusCallback owner, Session session) {
    this.owner = owner;
    this.session3 = session;
  }

  @Override
  public void run() {
    owner.outer.showLoading();
    Bundle b = new Bundle();
    b.putString("authToken", this.session3.getAccessToken());
    b.putString("max", String.valueOf(20));
    try {
      final FragmentActivity activity = owner.outer
              .getActivity();
      lib.util.ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity,
              true, b);
      owner.outer.loadFriends(response);
    } catch (ApiException e) {
    } catch (Exception e) {
    } finally {
      owner.outer.hideLoading();
    }
  }
}
