package activity.notification;

import android.os.Bundle;

import lib.api.category.ApiClient;

/**
 * Started by markRead. It builds a read=true request for a page of 10 starting at the current list
 * size.
 */
class MarkReadThread extends Thread {
	final NotificationListFragment owner;

	MarkReadThread(NotificationListFragment notificationListFragment) {
		super();
		this.owner = notificationListFragment;
	}

	@Override
	public void run() {
		int offset = 0;
		if(NotificationListFragment.notifications != null) {
			offset = NotificationListFragment.notifications.size();
		}

		// the request parameters are only prepared here, nothing is sent
		Bundle bundle = new Bundle();
		bundle.putString("read", "true");
		ApiClient.getInstance().addPaging(bundle, offset, 10);
	}
}
