/*
 * Runs on the UI thread after a failed first-page checkin load. It shows the error, redraws the
 * list only when the load will not close the fragment, and then stops the loading indicator.
 */
package activity.place;

class PlaceCheckinListLoadFinish implements Runnable {

	final PlaceCheckinListLoadThread loader;
	private final boolean finishOnError;

	PlaceCheckinListLoadFinish(PlaceCheckinListLoadThread loader, boolean finishOnError) {
		this.loader = loader;
		this.finishOnError = finishOnError;
	}

	@Override
	public void run() {
		this.loader.fragment.showError();
		// When finishOnError is true, the load thread also removes the fragment and pops its back
		// stack, so the list is not redrawn.
		if (!finishOnError) {
			this.loader.fragment.notifyDataChanged();
		}
		this.loader.fragment.stopLoading();
	}
	
}
