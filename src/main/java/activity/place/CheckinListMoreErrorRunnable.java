/*
 * Runs on the UI thread after a failed next-page load: it shows the load error and then calls
 * stopListView.
 */
package activity.place;

class CheckinListMoreErrorRunnable implements Runnable {
	final CheckinListMoreLoadThread task;

	CheckinListMoreErrorRunnable(CheckinListMoreLoadThread checkinListMoreLoadThread) {
		this.task = checkinListMoreLoadThread;
	}

	public void run() {
		this.task.fragment.showLoadError();
		this.task.fragment.stopListView();
	}
}
