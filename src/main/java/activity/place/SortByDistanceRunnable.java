/*
 * Applies distance sort: sets icon level 1 and sortMode "Distance", hides the list, then refreshes
 * and shows loading. sortMode must change before onRefresh, because the adapter reads it when rows
 * are rebound.
 */
package activity.place;

import android.view.View;

class SortByDistanceRunnable implements Runnable {
    final SortByDistanceClickListener clickListener;

    SortByDistanceRunnable(SortByDistanceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.sortDistanceIcon.setImageLevel(1);
        clickListener.fragment.sortMode = "Distance";
        clickListener.fragment.listView.setVisibility(View.GONE);
        clickListener.fragment.onRefresh();
        clickListener.fragment.showLoading();
    }
}
