/*
 * Reacts to a Facebook profile response for the signup fragment: when a user came back and the
 * Facebook auth service reports no login yet, it shows progress and starts FacebookLoginThread.
 */
package activity.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.auth.FacebookAuthService;

class MeCallback implements Request.GraphUserCallback {
	final SignupFragment fragment;

	MeCallback(SignupFragment signupfragment) {
		fragment = signupfragment;
	}

	@Override
	public void onCompleted(GraphUser graphuser, Response response) {
		if (graphuser != null
				&& !FacebookAuthService
						.getInstance()
						.isLoggedIn(
								fragment.getActivity())) {
			fragment.showProgress();
			(new FacebookLoginThread(MeCallback.this)).start();
		}
	}

}
