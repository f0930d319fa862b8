/*
 * Puts the category icon back to level 0 on the UI thread after the single-month button is
 * clicked.
 */
package activity.leaderboard;

class ResetFilterIconRunnable implements Runnable {

	final SingleMonthClickListener3 listener;

	ResetFilterIconRunnable(SingleMonthClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.categoryButton.setImageLevel(0);
	}

}
