/*
 * Applies time sort: sets icon level 0 and sortMode "Time", hides the list, then refreshes and
 * shows loading. sortMode must change before onRefresh, so the reload requests the matching order.
 */
package activity.place;

import android.view.View;

class SortByTimeRunnable implements Runnable {
    final SortByTimeClickListener clickListener;

    SortByTimeRunnable(SortByTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.sortDistanceIcon.setImageLevel(0);
        clickListener.fragment.sortMode = "Time";
        clickListener.fragment.listView.setVisibility(View.GONE);
        clickListener.fragment.onRefresh();
        clickListener.fragment.showLoading();
    }
}
