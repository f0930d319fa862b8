/*
 * Runs on the UI thread after a failed next-page load: shows the error and redraws the list, which
 * keeps its earlier pages.
 */
package activity.place;

class PlaceCheckinListRefreshFailure implements Runnable {
	
	final PlaceCheckinListRefreshThread loader;
	
	PlaceCheckinListRefreshFailure(PlaceCheckinListRefreshThread loader) {
		this.loader = loader;
	}
	
	@Override
	public void run() {
		this.loader.fragment.showError();
		this.loader.fragment.notifyDataChanged();
	}

}
