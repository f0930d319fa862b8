package activity.place;

import android.view.View;

import lib.api.model.Place;

/**
 * Listens for and responds to click events on a Place. This will open the detail of the
 * associated place.
 */
class ReviewClickListener implements View.OnClickListener {
    private final Place checkin;
    final PlaceListFragment3.PlaceListAdapter adapter;

    ReviewClickListener(PlaceListFragment3.PlaceListAdapter adapter, Place checkin) {
        this.adapter = adapter;
        this.checkin = checkin;
    }

    @Override
    public void onClick(View v) {
        // Opens the detail screen for the place captured at construction, using the adapter's
        // context.
        adapter.fragment.openPlaceDetail(adapter.context, checkin);
    }
}
