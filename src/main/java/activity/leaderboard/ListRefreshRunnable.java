/*
 * UI-thread redraw for the friend-search list. It empties listContainer, then adds one adapter row
 * per checkinList entry and shows scrollView (0, VISIBLE), or hides scrollView (8, GONE) when the
 * list is empty.
 */
package activity.leaderboard;

import android.view.View;

class ListRefreshRunnable implements Runnable {
	final LeaderBoardCheckinFragment owner;

	ListRefreshRunnable(LeaderBoardCheckinFragment leaderboardcheckinfragment) {
		super();
		this.owner = leaderboardcheckinfragment;
	}

	public void run() {
		this.owner.listContainer.removeAllViews();
		if (this.owner.checkinList.size() > 0) {
			this.owner.scrollView.setVisibility(0);
			for (int i = 0; i < this.owner.checkinList.size(); i++) {
				View view = this.owner.adapter.getView(i, null, this.owner.listContainer);
				this.owner.listContainer.addView(view);
			}
		} else {
			this.owner.scrollView.setVisibility(8);
		}
	}
}
