/*
 * Applies the non-featured filter on the UI thread: it sets the direction button to level 1,
 * clears featuredOnly, and reloads the first page behind a loading indicator.
 */
package activity.trips;

class CommonFilterToggleRunnable implements Runnable {
	final CommonFilterClickListener listener;

	CommonFilterToggleRunnable(final CommonFilterClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.directionButton.setImageLevel(1);
		listener.fragment.featuredOnly = false;
		listener.fragment.showLoading();
		listener.fragment.loadTrips(listener.fragment.standalone);
	}
}
