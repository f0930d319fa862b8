/*
 * Posted to the UI thread after a successful first load. It saves the first item's date as the
 * last notification time when that date is later than the stored one. It then rebuilds the adapter
 * so every row is rebound, stops the list and loading indicators, and clears popOnExit so back and
 * later resumes keep the fragment.
 */
package activity.notification;

import android.support.v4.app.FragmentActivity;

import java.util.Date;

import lib.util.ConnectedServicesHelper;

class NotificationLoadedRunnable implements Runnable {
	final LoadNotificationsThread owner;

	NotificationLoadedRunnable(LoadNotificationsThread loadNotificationsThread) {
		owner = loadNotificationsThread;
	}

	@Override
	public void run() {
		if(NotificationListFragment.notifications != null) {
			FragmentActivity activity = owner.owner.getActivity();
			if (NotificationListFragment.notifications.size() > 0) {
				final Date date = NotificationListFragment.notifications.get(0).getDate();
				if(date != null) {
					final long time = date.getTime();
					// remember the newest notification time seen
					if(time > ConnectedServicesHelper.getLastNotificationTime(activity)) {
						ConnectedServicesHelper.setLastNotificationTime(activity, time);
					}
				}
			}
		}
		owner.owner.refreshAdapter(true);
		owner.owner.stopListLoading();
		owner.owner.hideLoading();
		owner.owner.popOnExit = false;
	}               		
}
