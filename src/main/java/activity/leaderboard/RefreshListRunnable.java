/*
 * Rebuilds the item container on the UI thread. The scroll view is hidden when items is empty;
 * otherwise it is shown and one new row is added per position.
 */
package activity.leaderboard;

import android.view.View;

class RefreshListRunnable implements Runnable {
	final LeaderboardCheckinFragment owner;
	
	RefreshListRunnable(LeaderboardCheckinFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.itemContainer.removeAllViews();
		if(owner.items.size() > 0) {
			owner.scrollView.setVisibility(View.VISIBLE);
		} else {
			owner.scrollView.setVisibility(View.GONE);
			return;
		}
		
		for(int i = 0; i < owner.items.size(); i++) {
			// The adapter's getView fills each row from checkinList at that position, not from
			// items.
			View view = owner.adapter.getView(i, null, owner.itemContainer);
			owner.itemContainer.addView(view);
		}
	}
}
