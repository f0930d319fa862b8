/*
 * Row tap handler that passes the adapter's context and the captured Place to the owning
 * fragment's showPlaceDetail.
 */
package activity.place;

import android.view.View;

import lib.api.model.Place;

class PlaceClickListener implements View.OnClickListener {
    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;
    private final Place placeItem;

    PlaceClickListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter reviewedPlaceAdapter, Place place) {
        this.adapter = reviewedPlaceAdapter;
        this.placeItem = place;
    }

    @Override
    public void onClick(View v) {
        this.adapter.owner.showPlaceDetail(this.adapter.context, this.placeItem);
    }
}
