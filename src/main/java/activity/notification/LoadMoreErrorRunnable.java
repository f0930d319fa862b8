/*
 * Posted to the UI thread after a failed load-more; it shows the load error and ends the list's
 * refresh and load-more indicators.
 */
package activity.notification;

class LoadMoreErrorRunnable implements Runnable {
	final LoadMoreNotificationsThread owner;

	LoadMoreErrorRunnable(LoadMoreNotificationsThread loadMoreNotificationsThread) {
		this.owner = loadMoreNotificationsThread;
	}

	@Override
	public void run() {
		owner.owner.showLoadError();
		owner.owner.stopListLoading();
	}
}
