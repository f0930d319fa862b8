/*
 * Applies a successful PlaceLoadThread result on the UI thread: it rebuilds the adapter, stops the
 * indicators and shows the list.
 */
package activity.place;

import android.view.View;

class PlaceLoadSuccessRunnable implements Runnable {
    final PlaceLoadThread thread;

    PlaceLoadSuccessRunnable(PlaceLoadThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.fragment.applyDisplayType(true, thread.fragment.displayType);
        thread.fragment.stopListLoading();
        thread.fragment.hideLoading();
        thread.fragment.listView.setVisibility(View.VISIBLE);


        // Marks the first load as done, so back and resume stop removing the fragment and
        // onActivityCreated only rebinds.
        thread.fragment.needsReload = false;
        thread.fragment.loaded = true;
    }
}
