/*
 * Runs on the UI thread and sets the category button to image level 0, the level used by the month
 * filter.
 */
package activity.leaderboard;

class ResetCategoryIconRunnable2 implements Runnable {
	final MonthFilterClickListener owner;
	
	ResetCategoryIconRunnable2(MonthFilterClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.categoryButton.setImageLevel(0);
	}
}
