/*
 * Runs on the UI thread and sets the checkin fragment's category button to image level 1, which
 * the all-time filter click posts.
 */
package activity.leaderboard;

class AllTimeFilterSetRunnable implements Runnable {
	final AllTimeFilterClickListener owner;
	
	AllTimeFilterSetRunnable(AllTimeFilterClickListener alltimefilterclicklistener) {
		super();
		this.owner = alltimefilterclicklistener;
	}

	public void run() {
		this.owner.owner.categoryButton.setImageLevel(1);
	}
}
