/*
 * Receives the Facebook profile lookup for the login screen. When a user is present and
 * FacebookAuthService does not already report a login, it hands the helper's token and expiry to a
 * LoginShareThread, which saves the session. A null user or an existing login leads to no further
 * work.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.auth.FacebookAuthService;

class LoginGraphUserCallback implements Request.GraphUserCallback {

	final TestYoMemberLogin loginActivity;

	LoginGraphUserCallback(TestYoMemberLogin loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			// Save session if not
			if (!FacebookAuthService.getInstance()
					.isLoggedIn(this.loginActivity)) {
				// Facebook auth params
				final String token = TestYoMemberLogin.loginHelper.getAccessToken();
				final String expires = TestYoMemberLogin.loginHelper.getExpires();
				System.out.println(expires);

				Thread thread = new LoginShareThread(this, token, expires);
				thread.start();
			}
		}
	}

}
