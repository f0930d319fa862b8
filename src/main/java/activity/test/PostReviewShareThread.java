/*
 * Worker thread that hands the Facebook token and expiry it was given to the review activity's
 * authenticate method and prints what comes back.
 */
package activity.test;

class PostReviewShareThread extends Thread {

	final PostReviewGraphUserCallback callback;

	private final String token;
	private final String expires;

	PostReviewShareThread(PostReviewGraphUserCallback callback,
			final String token, final String expires) {
		this.callback = callback;
		this.token = token;
		this.expires = expires;
	}

	@Override
	public void run() {
		System.out.println(this.callback.activity.authenticate(this.token, this.expires));
	}

}
