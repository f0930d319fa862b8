/*
 * Click handler that opens a Facebook session through the shared static helper, with a new
 * SessionCallback bound to the same activity.
 */
package activity.test;

import android.view.View;

class FacebookSignInClickListener implements View.OnClickListener {

	final TestFacebookSignIn signInActivity;

	FacebookSignInClickListener(TestFacebookSignIn signInActivity) {
		this.signInActivity = signInActivity;
	}

	@Override
	public void onClick(View v) {
		TestFacebookSignIn.facebookHelper.openSession(this.signInActivity,
				this.signInActivity.new SessionCallback());
	}

}
