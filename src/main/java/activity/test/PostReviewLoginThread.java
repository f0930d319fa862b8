/*
 * Worker thread that logs in with the test user and password held on the review activity and
 * prints the response. It then opens the Facebook session through TestPostReview's static helper,
 * the same helper PostReviewGraphUserCallback later reads the token and expiry from.
 */
package activity.test;

import java.io.IOException;

import lib.api.auth.AuthManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

class PostReviewLoginThread extends Thread {

	final PostReviewLoginClickListener listener;

	PostReviewLoginThread(PostReviewLoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			ApiResponse response = AuthManager
					.getInstance()
					.login(listener.reviewActivity,
							this.listener.reviewActivity.testUser,
							this.listener.reviewActivity.testPassword);
			System.out.println(response);
		} catch (IOException
				| ApiException
				| JSONException | org.apache.http.impl.cookie.DateParseException exception) {
			exception.printStackTrace();
			return;
		}

		// Reached only when login does not throw, so the session opens after login.
		TestPostReview.facebookHelper.openSession(this.listener.reviewActivity,
				listener.reviewActivity.new SessionCallback());
	}

}
