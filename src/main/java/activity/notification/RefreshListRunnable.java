/*
 * Posted by LoadMoreNotificationsThread after a page is appended; it notifies the existing adapter
 * and stops the list indicators.
 */
package activity.notification;

class RefreshListRunnable implements Runnable {
	final LoadMoreNotificationsThread owner;

	RefreshListRunnable(LoadMoreNotificationsThread loadMoreNotificationsThread) {
		this.owner = loadMoreNotificationsThread;
	}

	@Override
	public void run() {
		owner.owner.refreshAdapter(false);
		owner.owner.stopListLoading();
	}
}
