/*
 * Switches the list to time sorting on the UI thread: resets the button to level 0, sets sortMode,
 * hides the list and reloads.
 */
package activity.place;

import android.view.View;

class TimeSortRunnable2 implements Runnable {
    final TimeSortClickListener2 listener;

    TimeSortRunnable2(TimeSortClickListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        //切換UI
        listener.fragment.distanceSortButton.setImageLevel(0);
        listener.fragment.sortMode = "Time";
        listener.fragment.listView.setVisibility(View.GONE);
        // Must follow the sortMode change, since the load thread started here reads it.
        listener.fragment.onRefresh();
        listener.fragment.showLoading();
    }
}
