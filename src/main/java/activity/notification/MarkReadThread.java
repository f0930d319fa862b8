package activity.notification;

import android.os.Bundle;

import lib.api.notification.NotificationApiClient;
import lib.api.stream.StreamManager;

/**
 * Started by markRead. It sends a read=true request for a page of 10 starting at the current list
 * size; the server then marks the user's notifications read.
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

		Bundle bundle = new Bundle();
		bundle.putString("read", "true");
		StreamManager.getInstance().addPagingParams(bundle, offset, 10);
		try {
			NotificationApiClient.getInstance().fetchNotifications(owner.getActivity(), true, bundle);
		} catch (Exception e) {
		}
	}
}
