/*
 * UI-thread redraw for the review-like fragment. It clears reviewItemsLayout, then adds one
 * adapter row per entry in users and shows reviewScrollView (0, VISIBLE), or hides it (8, GONE)
 * when users is empty.
 */
package activity.leaderboard;

import android.view.View;

class ListRefresher implements Runnable {
	final LeaderboardReviewLikeListFragment owner;

	ListRefresher(LeaderboardReviewLikeListFragment aowner) {
		super();
		this.owner = aowner;
	}

	public void run() {
		this.owner.reviewItemsLayout.removeAllViews();
		if (this.owner.users.size() > 0) {
			this.owner.reviewScrollView.setVisibility(0);
			for (int i = 0; i < this.owner.users.size(); i++) {
				View view = this.owner.adapter.getView(i, null, this.owner.reviewItemsLayout);
				this.owner.reviewItemsLayout.addView(view);
			}
		} else {
			this.owner.reviewScrollView.setVisibility(8);
		}
	}
}
