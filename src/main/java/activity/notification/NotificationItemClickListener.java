/*
 * Click handler for notification rows of type 1. It opens the notification's item through
 * MainActivity.showItem when the item id is positive and otherwise does nothing.
 */
package activity.notification;

import activity.MainActivity;

import android.view.View;

import lib.api.model.Notification;

class NotificationItemClickListener implements View.OnClickListener {
	final NotificationListFragment.NotificationAdapter owner;

	private final Notification item;

	NotificationItemClickListener(NotificationListFragment.NotificationAdapter adapter, Notification notification) {
		owner = adapter;
		item = notification;
	}

	@Override
	public void onClick(View view) {
		int noticeId = item.getItemId();
		if(noticeId > 0) {
			((MainActivity)owner.fragment.getActivity()).showItem(noticeId);
		}
	}
}
