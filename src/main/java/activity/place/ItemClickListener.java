/*
 * Opens the detail page for the place bound to a list row when that row is tapped, using the
 * adapter's owning fragment and the adapter's context.
 */
package activity.place;

import android.view.View;

import lib.api.model.Place;

class ItemClickListener implements View.OnClickListener {
    final PlaceListFragment.PlaceListAdapter adapter;
    private final Place place;

    ItemClickListener(PlaceListFragment.PlaceListAdapter adapter, Place place) {
        this.adapter = adapter;
        this.place = place;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openPlaceDetail(adapter.context,place);
    }
}
