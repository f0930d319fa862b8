/*
 * Posted by LoadNotificationsThread after a failed first load. It fills the fragment's empty-state
 * text with the no-data string and makes both that text and its image visible.
 */
package activity.notification;

import android.view.View;

import com.taiwanyo.places.android.R;

class NoDataMessageRunnable implements Runnable {
	final LoadNotificationsThread owner;

	NoDataMessageRunnable(LoadNotificationsThread loadNotificationsThread) {
		owner = loadNotificationsThread;
	}

	public void run() {
		owner.owner.noContentText.setText(owner.owner.getString(R.string.str_notification_not_data_message));

		owner.owner.noContentImage.setVisibility(View.VISIBLE);
		owner.owner.noContentText.setVisibility(View.VISIBLE);
	}
}
