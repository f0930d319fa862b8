/*
 * Sets LeaderboardFragment's category icon to level 1; LegacyAllTimeClickListener posts it to the
 * UI thread.
 */
package activity.leaderboard;

class LegacyAllTimeIconRunnable implements Runnable {

	final LegacyAllTimeClickListener listener;

	LegacyAllTimeIconRunnable(LegacyAllTimeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.categoryButton.setImageLevel(1);
	}

}
