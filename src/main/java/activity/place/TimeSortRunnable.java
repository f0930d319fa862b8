/*
 * Restores time sorting by setting icon level 0 and sortBy "Time", then hides the list, reloads
 * the first page and shows loading.
 */
package activity.place;

import android.view.View;

class TimeSortRunnable implements Runnable {
	final TimeSortClickListener l;

	TimeSortRunnable(TimeSortClickListener inL) {
		l = inL;
	}

	@Override
	public void run() {
		l.fragment.distanceSortIcon.setImageLevel(0);
		l.fragment.sortBy = "Time";
		l.fragment.listView.setVisibility(View.GONE);
		l.fragment.onRefresh();
		l.fragment.showLoading();

	}

}
