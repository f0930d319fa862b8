/*
 * Receives the Facebook profile lookup for the check-in screen. When a user is present, it prints
 * the helper's expiry and passes the token and expiry to a PostCheckinShareThread, which
 * authenticates with them.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class PostCheckinGraphUserCallback implements Request.GraphUserCallback {

	final TestPostCheckin activity;

	PostCheckinGraphUserCallback(TestPostCheckin activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			// Facebook auth params
			final String token = TestPostCheckin.facebookHelper.getAccessToken();
			final String expires = TestPostCheckin.facebookHelper.getExpires();
			System.out.println(expires);

			Thread thread = new PostCheckinShareThread(this, token, expires);
			thread.start();
		}
	}

}
