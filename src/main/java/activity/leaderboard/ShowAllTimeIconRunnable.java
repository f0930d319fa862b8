/*
 * Switches the category icon to level 1 on the UI thread to mark the all-time period.
 */
package activity.leaderboard;

class ShowAllTimeIconRunnable implements Runnable {

	final AllTimeClickListener4 listener;

	ShowAllTimeIconRunnable(AllTimeClickListener4 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.categoryButton.setImageLevel(1);
	}

}
