/*
 * Click handler that starts a new PostCheckinRequestThread per click, so the check-in is posted
 * off the UI thread.
 */
package activity.test;

import android.view.View;

class PostCheckinClickListener implements View.OnClickListener {

	final TestPostCheckin checkinActivity;

	PostCheckinClickListener(TestPostCheckin checkinActivity) {
		this.checkinActivity = checkinActivity;
	}

	@Override
	public void onClick(View v) {
		Thread thread = new PostCheckinRequestThread(this);
		thread.start();
	}

}
