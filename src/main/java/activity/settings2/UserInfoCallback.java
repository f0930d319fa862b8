/*
 * Graph user callback. When a user came back and the auth service does not report a login, it
 * shows progress and starts UserInfoThread to log in with the Facebook token.
 */
package activity.settings2;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.auth.FacebookAuthService;

class UserInfoCallback implements Request.GraphUserCallback {
    final SettingsFragment fragment;

    UserInfoCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompleted(GraphUser user, Response response) {
        if(user != null && FacebookAuthService.getInstance().isLoggedIn(fragment.getActivity()) == false) {
            fragment.showProgress();
            new UserInfoThread(this).start();
        }
    }
}
