/*
 * Runs on the UI thread after a successful load: it rebuilds TripListFragment's adapter, ends the
 * refresh and loading indicators, and clears the firstLoad flag.
 */
package activity.trips;

class AdapterLoadedRunnable implements Runnable {
	final AdapterLoadThread loader;

	AdapterLoadedRunnable(final AdapterLoadThread loader) {
		this.loader = loader;
	}

	public void run() {
		loader.adapter.updateAdapter(true);
		loader.adapter.stopLoading();
		loader.adapter.hideLoading();
		loader.adapter.firstLoad = false;
	}
}
