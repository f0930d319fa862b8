/*
 * Runs on the UI thread after the first page loads: it rebuilds the adapter, ends refresh and
 * loading, and clears standalone so later resumes keep the fragment open.
 */
package activity.trips;

class FirstPageLoadedRunnable implements Runnable {
	final FirstPageLoadThread loader;

	FirstPageLoadedRunnable(final FirstPageLoadThread loader) {
		this.loader = loader;
	}

	public void run() {
		loader.fragment.refreshAdapter(true);
		loader.fragment.stopListRefresh();
		loader.fragment.hideLoading();
		loader.fragment.standalone = false;
	}
}
