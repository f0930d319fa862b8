/*
 * Checks that the detail fragment is attached and resumed, then hands ShowPlaceRunnable to the UI
 * thread to put the place on the map; otherwise it does nothing.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;

class ShowPlaceThread extends Thread {

    final PlaceDetailFragment fragment;

    ShowPlaceThread(PlaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        final FragmentActivity activity = this.fragment.getActivity();
        if (activity != null && this.fragment.isResumed()) {
            activity.runOnUiThread(new ShowPlaceRunnable(this));
        }
    }
}
