/*
 * Continues the connect flow when the Graph API returns the user. If a user came back and the app
 * is not yet logged in, it shows progress and starts FbConnectThread to exchange the token;
 * otherwise nothing happens.
 */
package activity.place;

import lib.auth.FacebookAuthService;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements Request.GraphUserCallback {
    final CheckinFragment owner;

  MeRequestCallback(CheckinFragment owner) {
        this.owner = owner;
  }

  @Override
  public void onCompleted(GraphUser user, Response response) {
      if (user != null) {
          if ( ! FacebookAuthService.getInstance().isLoggedIn(owner.getActivity())) {
              owner.showProgress();
              FbConnectThread fbConnectThread = new FbConnectThread(this);
              fbConnectThread.start();
          }
      }
  }
}
