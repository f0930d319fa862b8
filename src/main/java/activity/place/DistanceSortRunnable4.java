/*
 * Applies distance order on the UI thread: it sets the indicator to level 1, records "Distance" as
 * the sort mode and re-sorts and rebuilds the list through setSortMode.
 */
package activity.place;

class DistanceSortRunnable4 implements Runnable {
	final DistanceSortClickListener4 owner;

	DistanceSortRunnable4(DistanceSortClickListener4 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.places != null) {
			owner.owner.sortIndicator.setImageLevel(1);
			owner.owner.sortMode = "Distance";
			owner.owner.setSortMode(owner.owner.sortMode);
		}
	}
}
