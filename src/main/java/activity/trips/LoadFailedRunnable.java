/*
 * Clears the loading indicator after a failed first-page load. Unless the fragment is being
 * closed, it also stops the list's refresh and load-more state.
 */
package activity.trips;

class LoadFailedRunnable implements Runnable {
	final FirstPageLoadThread loader;
	private final boolean closeOnFailure;

	LoadFailedRunnable(final FirstPageLoadThread loader,
			final boolean closeOnFailure) {
		this.loader = loader;
		this.closeOnFailure = closeOnFailure;
	}

	public void run() {
		loader.fragment.hideLoading();
		if (!closeOnFailure)
			loader.fragment.stopListRefresh();
		loader.fragment.hideLoading();
	}
}
