/*
 * On the UI thread after a next page arrives, calls refreshList with false and the fragment's
 * listFormat, then stops the list's loading state.
 */
package activity.place;

class CheckinListMoreSuccessRunnable implements Runnable {
	final CheckinListMoreLoadThread task;

	CheckinListMoreSuccessRunnable(CheckinListMoreLoadThread checkinListMoreLoadThread) {
		this.task = checkinListMoreLoadThread;
	}

	public void run() {
		this.task.fragment.refreshList(false, this.task.fragment.listFormat);
		this.task.fragment.stopListView();
	}
}
