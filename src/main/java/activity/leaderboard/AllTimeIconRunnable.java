/*
 * Runs on the UI thread and sets the fragment's category button to image level 1, the level used
 * by the all-time filter.
 */
package activity.leaderboard;

class AllTimeIconRunnable implements Runnable {
	final AllTimeClickListener2 owner;
	
	AllTimeIconRunnable(AllTimeClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.categoryButton.setImageLevel(1);
	}
}
