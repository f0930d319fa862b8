/*
 * Runs on the UI thread and returns the checkin fragment's category button to image level 0, the
 * level it starts with.
 */
package activity.leaderboard;

class MonthFilterResetRunnable implements Runnable {
	final MonthFilterClickListener2 owner;
	
	MonthFilterResetRunnable(MonthFilterClickListener2 monthfilterclicklistener2) {
		super();
		this.owner = monthfilterclicklistener2;
	}

	public void run() {
		this.owner.owner.categoryButton.setImageLevel(0);
	}
}
