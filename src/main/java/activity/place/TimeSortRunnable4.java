/*
 * Applies time order on the UI thread: it resets the indicator to level 0, records "Time" and
 * calls setSortMode, which fetches the recent places again and rebuilds the list.
 */
package activity.place;

class TimeSortRunnable4 implements Runnable {
	final TimeSortClickListener4 owner;

	TimeSortRunnable4(TimeSortClickListener4 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.places != null) {
			owner.owner.sortIndicator.setImageLevel(0);
			owner.owner.sortMode = "Time";
			owner.owner.setSortMode(owner.owner.sortMode);
		}
	}
}
