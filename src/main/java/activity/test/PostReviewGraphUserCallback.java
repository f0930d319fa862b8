/*
 * Receives the Facebook profile lookup for the review screen. When a user is present, it prints
 * the helper's expiry and passes the token and expiry to a PostReviewShareThread, which
 * authenticates with them.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class PostReviewGraphUserCallback implements Request.GraphUserCallback {

	final TestPostReview activity;

	PostReviewGraphUserCallback(TestPostReview activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			// Facebook auth params
			final String token = TestPostReview.facebookHelper.getAccessToken();
			final String expires = TestPostReview.facebookHelper.getExpires();
			System.out.println(expires);

			Thread thread = new PostReviewShareThread(this, token, expires);
			thread.start();
		}
	}

}
