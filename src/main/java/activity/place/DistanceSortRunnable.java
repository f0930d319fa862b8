/*
 * Sets the icon to level 1 so repeat distance clicks are ignored, sets sortBy, hides the list,
 * then reloads and shows loading.
 */
package activity.place;

import android.view.View;

class DistanceSortRunnable implements Runnable {
	final DistanceSortClickListener l;

	DistanceSortRunnable(DistanceSortClickListener inL) {
		l = inL;
	}

	@Override
	public void run() {
		l.fragment.distanceSortIcon.setImageLevel(1);
		l.fragment.sortBy = "Distance";
		l.fragment.listView.setVisibility(View.GONE);
		l.fragment.onRefresh();
		l.fragment.showLoading();
	}
}
