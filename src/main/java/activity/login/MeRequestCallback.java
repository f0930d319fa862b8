/*
 * Handles the profile response for the login screen: progress is shown on every response, but
 * FacebookLoginThread2 starts only while the fragment is attached and a user was returned.
 */
package activity.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements Request.GraphUserCallback {
	final LoginFragment owner;

	MeRequestCallback(LoginFragment loginfragment) {
	    owner = loginfragment;
	}

	@Override
	public void onCompleted(GraphUser graphuser, Response response) {
		owner.showProgress();
		if (owner.getActivity() != null && graphuser != null) {
			(new FacebookLoginThread2(MeRequestCallback.this, response))
					.start();
		}
	}

}
