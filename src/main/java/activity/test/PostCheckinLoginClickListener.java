/*
 * Click handler that starts a PostCheckinLoginThread per click, so logging in runs off the UI
 * thread.
 */
package activity.test;

import android.view.View;

class PostCheckinLoginClickListener implements View.OnClickListener {

	final TestPostCheckin checkinActivity;

	PostCheckinLoginClickListener(TestPostCheckin checkinActivity) {
		this.checkinActivity = checkinActivity;
	}

	@Override
	public void onClick(View v) {
		Thread thread = new PostCheckinLoginThread(this);
		thread.start();
	}

}
