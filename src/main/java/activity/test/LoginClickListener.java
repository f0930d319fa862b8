/*
 * Click handler that starts a new LoginThread for each click, so the login request runs off the UI
 * thread.
 */
package activity.test;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final TestYoMemberLogin loginActivity;

	LoginClickListener(TestYoMemberLogin loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		Thread thread = new LoginThread(this);
		thread.start();
	}

}
