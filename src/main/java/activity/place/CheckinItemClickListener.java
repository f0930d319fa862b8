/*
 * Click handler holding one place and its adapter; on click it opens the detail of that place
 * through the fragment and context the adapter holds.
 */
package activity.place;

import android.view.View;

import lib.api.model.Place;

class CheckinItemClickListener implements View.OnClickListener {
    final MyCheckinedPlaceListFragment.PlaceListAdapter holder;

    private final Place item;

    CheckinItemClickListener(MyCheckinedPlaceListFragment.PlaceListAdapter holder, Place item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.showPlaceDetail(holder.context, item);
    }
}
