/*
 * Switches the list to distance sorting on the UI thread: marks the button selected, sets
 * sortMode, hides the list and starts a reload.
 */
package activity.place;

import android.view.View;

class DistanceSortRunnable2 implements Runnable {
    final DistanceSortClickListener2 listener;

    DistanceSortRunnable2(DistanceSortClickListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        //切換UI
        listener.fragment.distanceSortButton.setImageLevel(1);
        listener.fragment.sortMode = "Distance";
        listener.fragment.listView.setVisibility(View.GONE);
        // sortMode must be set before this call, because the PlaceLoadThread started here reads it
        // to pick the request.
        listener.fragment.onRefresh();
        listener.fragment.showLoading();
    }
}
