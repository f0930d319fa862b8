package activity.place;

import android.view.View;

/**
 * Click listener for checkin items that ignores the click.
 */
class CheckinNoOpClickListener implements View.OnClickListener {
    final PlaceListFragment3.PlaceListAdapter adapter;

    CheckinNoOpClickListener(PlaceListFragment3.PlaceListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Empty body, so clicks on these items have no effect.
     */
    @Override
    public void onClick(View v) {}
}
