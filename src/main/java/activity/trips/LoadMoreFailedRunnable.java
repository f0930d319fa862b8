/*
 * Runs on the UI thread after a failed page fetch, hiding the loading indicator and stopping the
 * list's refresh state.
 */
package activity.trips;

class LoadMoreFailedRunnable implements Runnable {
	final LoadMoreThread loader;

	LoadMoreFailedRunnable(final LoadMoreThread loader) {
		this.loader = loader;
	}

	public void run() {
		loader.fragment.hideLoading();
		loader.fragment.stopListRefresh();
	}
}
