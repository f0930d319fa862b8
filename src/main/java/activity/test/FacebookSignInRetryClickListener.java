/*
 * Click handler that reopens the Facebook session for the activity behind the given
 * SessionCallback. It creates a fresh SessionCallback rather than reusing the one it holds.
 */
package activity.test;

import android.view.View;

class FacebookSignInRetryClickListener implements View.OnClickListener {

	final TestFacebookSignIn.SessionCallback signInStatusCallback;

	FacebookSignInRetryClickListener(TestFacebookSignIn.SessionCallback signInStatusCallback) {
		this.signInStatusCallback = signInStatusCallback;
	}

	@Override
	public void onClick(View v) {
		TestFacebookSignIn.facebookHelper.openSession(this.signInStatusCallback.signInActivity, this.signInStatusCallback.signInActivity
				.new SessionCallback());
	}

}
