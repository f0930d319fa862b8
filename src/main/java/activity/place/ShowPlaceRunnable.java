/*
 * Shows the detail fragment's place by itself on MainActivity's map panel through showSingle. A
 * new InfoWindowClickListener of the fragment handles info-window taps.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Place;
import ui.custom.MapFragment;

class ShowPlaceRunnable implements Runnable {

    final ShowPlaceThread thread;

    ShowPlaceRunnable(ShowPlaceThread thread) {
        this.thread = thread;
    }

    public void run() {
        // With no place there is nothing to show, so the runnable exits.
        if (this.thread.fragment.place != null) {
            final FragmentActivity activity = this.thread.fragment.getActivity();
            // The map panel is reached only through MainActivity; a detached fragment or any other
            // host skips the update.
            if (activity != null && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                // Does nothing without the map panel; showSingle takes a
                // list, so the one place is wrapped.
                if (mainActivity.getMapFragment() instanceof MapFragment) {
                    MapFragment mapFragment = (MapFragment) mainActivity.getMapFragment();
                    List<Place> places = new ArrayList<Place>();
                    places.add(this.thread.fragment.place);
                    // A fresh listener is created on each run and is bound to this fragment
                    // through the inner-class syntax.
                    mapFragment.showSingle(places, this.thread.fragment.new InfoWindowClickListener());
                }
            }
        }
    }
}
