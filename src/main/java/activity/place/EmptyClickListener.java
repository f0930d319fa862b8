/*
 * Click handler that keeps a reference to its adapter but takes no action when a view is clicked.
 */
package activity.place;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MyCheckinedPlaceListFragment.PlaceListAdapter holder;

    EmptyClickListener(MyCheckinedPlaceListFragment.PlaceListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
