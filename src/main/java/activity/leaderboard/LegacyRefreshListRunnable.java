/*
 * UI-thread redraw for LeaderboardFragment: clears headerLayout, then shows the scroll view with
 * one fresh row per check-in, or hides it when the list is empty.
 */
package activity.leaderboard;

import android.view.View;

class LegacyRefreshListRunnable implements Runnable {

	final LeaderboardFragment fragment;

	LegacyRefreshListRunnable(LeaderboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int i;
		
		fragment.headerLayout.removeAllViews();
		
		if(fragment.checkins.size() > 0) {
			fragment.scrollView.setVisibility(View.VISIBLE);
			for (i = 0; i < fragment.checkins.size(); i++) {
				View cView = fragment.adapter.getView(i, null, fragment.headerLayout);
				fragment.headerLayout.addView(cView);
			}
		} else {
			// GONE rather than INVISIBLE, so an empty list takes no space.
			fragment.scrollView.setVisibility(View.GONE);
		}
	}

}
