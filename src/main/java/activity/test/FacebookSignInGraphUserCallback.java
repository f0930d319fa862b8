/*
 * Receives the result of the profile lookup. Only when a user came back does it start a
 * FacebookSignInThread with the raw Response, from which that thread reads the email and id.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookSignInGraphUserCallback implements Request.GraphUserCallback {

	final TestFacebookSignIn signInActivity;

	FacebookSignInGraphUserCallback(TestFacebookSignIn signInActivity) {
		this.signInActivity = signInActivity;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			Thread thread = new FacebookSignInThread(this, response);
			thread.start();
		}
	}

}
