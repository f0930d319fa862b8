/*
 * Click handler for notification rows of type 3. It opens the notification's related item through
 * MainActivity and does nothing when the item id is zero or negative.
 */
package activity.notification;

import activity.MainActivity;

import android.view.View;

import lib.api.model.Notification;

class NotificationActionListener implements View.OnClickListener {
	final NotificationListFragment.NotificationAdapter owner;

	private final Notification item;

	NotificationActionListener(NotificationListFragment.NotificationAdapter adapter, Notification notification) {
		owner = adapter;
		item = notification;
	}

	@Override
	public void onClick(View view) {
		int noticeId = item.getItemId();
		if(noticeId > 0) {
			((MainActivity)owner.fragment.getActivity()).showRelatedItem(noticeId);
		}
	}
}
