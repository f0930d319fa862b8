/*
 * UI-thread redraw posted by updateListView: clears listLayout, then builds one fresh row per
 * entry in users and shows the scroll view, or hides it when users is empty.
 */
package activity.leaderboard;

import android.view.View;

class RefreshListRunnable2 implements Runnable {

	final LeaderboardCheckinFragment2 fragment;

	RefreshListRunnable2(LeaderboardCheckinFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int i;
		
		fragment.listLayout.removeAllViews();
		
		if(fragment.users.size() > 0) {
			fragment.scrollView.setVisibility(View.VISIBLE);
			// The row count comes from users, while getView takes each row's content from the
			// leaderboard list.
			for (i = 0; i < fragment.users.size(); i++) {
				View cView = fragment.adapter.getView(i, null, fragment.listLayout);
				fragment.listLayout.addView(cView);
			}
		} else {
			fragment.scrollView.setVisibility(View.GONE);
		}
	}

}
