/*
 * Opens the place bound to a trip list row by calling showPlace on the host activity, which is
 * cast to MainActivity. Clicks after the fragment detaches do nothing.
 */
package activity.trips;

import activity.MainActivity;

import android.view.View;

import lib.api.model.Place;

class ItemClickListener implements View.OnClickListener {
    final TripDetailFragment.TripPlaceAdapter owner;

    private final Place item;

    ItemClickListener(TripDetailFragment.TripPlaceAdapter owner, Place item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (owner.fragment.getActivity() != null) {
            ((MainActivity) owner.fragment.getActivity()).showPlace(item);
        }
    }
}
