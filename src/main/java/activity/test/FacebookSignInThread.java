/*
 * Worker thread that signs in to the service with Facebook credentials. It takes the token and
 * expiry from the shared static helper and the email and id from the profile Response, then packs
 * them with setInfo. It calls FacebookAuthService.login and parses the reply body into a
 * LoginResponse. JSON, API and date-parse failures are printed and end the run.
 */
package activity.test;

import android.os.Bundle;

import com.facebook.Response;

import lib.api.model.LoginResponse;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookSignInThread extends Thread {

	final FacebookSignInGraphUserCallback callback;

	private final Response response;

	FacebookSignInThread(FacebookSignInGraphUserCallback callback,
			final Response response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		// Facebook auth params
		final String token = TestFacebookSignIn.facebookHelper.getAccessToken();
		final String expires = TestFacebookSignIn.facebookHelper.getExpires();
		// GraphUser params
		final String email = (String) this.response.getGraphObject()
				.getProperty("email");
		final String facebookId = (String) this.response.getGraphObject()
				.getProperty("id");
		// Pack sign-in params
		Bundle bundle = new Bundle();
		// setInfo writes all four values into the bundle before login reads it.
		FacebookAuthService.getInstance()
				.setInfo(bundle, token, new java.util.Date(Long.parseLong(expires)), email, facebookId, null, null, null, null);

		try {
			ApiResponse response = FacebookAuthService.getInstance()
					.login(this.callback.signInActivity, bundle);
			// Read into JSON format response body
			JSONObject jResponse = null;
			jResponse = new JSONObject(response.getBody());
			LoginResponse trusty = new LoginResponse(
					jResponse);
			System.out.println("test");
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (org.apache.http.impl.cookie.DateParseException e1) {
			e1.printStackTrace();
		}
	}

}
