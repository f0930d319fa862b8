/*
 * Click handler for notification rows of type 0. It acts like the type 1 handler, calling
 * MainActivity.showItem for a positive item id and ignoring any other id.
 */
package activity.notification;

import activity.MainActivity;

import android.view.View;

import lib.api.model.Notification;

class NotificationItemTapListener implements View.OnClickListener {
	final NotificationListFragment.NotificationAdapter owner;

	private final Notification item;

	NotificationItemTapListener(NotificationListFragment.NotificationAdapter adapter, Notification notification) {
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
