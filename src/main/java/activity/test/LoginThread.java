/*
 * Worker thread for the first step of the login flow. It logs in with the username and password
 * stored on the login activity, parses the reply body into a LoginResponse and prints the
 * response. Only then does it open the Facebook session through the shared static helper. Parsing
 * sits inside the try, so a malformed body also stops the run before the session step.
 */
package activity.test;

import java.io.IOException;

import lib.api.auth.AuthManager;
import lib.api.model.LoginResponse;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class LoginThread extends Thread {

	final LoginClickListener listener;

	LoginThread(LoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			ApiResponse response = AuthManager
					.getInstance().login(this.listener.loginActivity,
							this.listener.loginActivity.username,
							this.listener.loginActivity.password);
			JSONObject jResponse = null;
			jResponse = new JSONObject(response.getBody());
			LoginResponse trusty = new LoginResponse(jResponse);
			System.out.println("response: " + response);
		} catch (IOException | ApiException
				| org.apache.http.impl.cookie.DateParseException | JSONException exception) {
			exception.printStackTrace();
			return;
		}

		// Reached only when login completes without throwing, so the session opens after login.
		TestYoMemberLogin.loginHelper.openSession(this.listener.loginActivity,
				listener.loginActivity.new SessionStatusCallback());
	}

}
