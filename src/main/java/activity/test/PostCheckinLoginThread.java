/*
 * Worker thread that logs in with the test user and password held on the check-in activity and
 * prints the response. It then opens the Facebook session through TestPostCheckin's static helper,
 * the same helper PostCheckinGraphUserCallback later reads the token and expiry from.
 */
package activity.test;

import java.io.IOException;

import lib.api.auth.AuthManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

class PostCheckinLoginThread extends Thread {

	final PostCheckinLoginClickListener listener;

	PostCheckinLoginThread(PostCheckinLoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			ApiResponse response = AuthManager
					.getInstance()
					.login(listener.checkinActivity,
							this.listener.checkinActivity.testUser,
							this.listener.checkinActivity.testPassword);
			System.out.println(response);
		} catch (IOException
				| ApiException
				| JSONException | org.apache.http.impl.cookie.DateParseException exception) {
			exception.printStackTrace();
			return;
		}

		// Reached only when login completes without throwing.
		TestPostCheckin.facebookHelper.openSession(this.listener.checkinActivity,
				listener.checkinActivity.new SessionCallback());
	}

}
