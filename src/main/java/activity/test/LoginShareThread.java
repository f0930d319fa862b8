/*
 * Worker thread that calls the activity's synchronized saveSession with the token and expiry it
 * was given. It prints the response, which is null when that login call failed.
 */
package activity.test;

class LoginShareThread extends Thread {

	final LoginGraphUserCallback callback;

	private final String token;
	private final String expires;

	LoginShareThread(LoginGraphUserCallback callback, final String token,
			final String expires) {
		this.callback = callback;
		this.token = token;
		this.expires = expires;
	}

	@Override
	public void run() {
		System.out.println(callback.loginActivity.saveSession(this.token, this.expires));
	}

}
