/*
 * Runs on the UI thread after another page loads, notifying the existing adapter in place and
 * ending the list's refresh state.
 */
package activity.trips;

class LoadMoreSucceededRunnable implements Runnable {
	final LoadMoreThread loader;

	LoadMoreSucceededRunnable(final LoadMoreThread loader) {
		this.loader = loader;
	}

	public void run() {
		loader.fragment.refreshAdapter(false);
		loader.fragment.stopListRefresh();
	}
}
