/*
 * Applies the featured filter on the UI thread: it sets the direction button to level 0, sets
 * featuredOnly, and reloads the first page behind a loading indicator.
 */
package activity.trips;

class FeaturedFilterToggleRunnable implements Runnable {
	final FeaturedFilterClickListener listener;

	FeaturedFilterToggleRunnable(final FeaturedFilterClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.directionButton.setImageLevel(0);
		listener.fragment.featuredOnly = true;
		listener.fragment.showLoading();
		listener.fragment.loadTrips(listener.fragment.standalone);
	}
}
