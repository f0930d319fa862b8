/*
 * Click listener with an empty onClick body; clicks on its view cause no change.
 */
package activity.place;

import android.view.View;

class EmptyItemClickListener implements View.OnClickListener {
    final MyCheckinedPlaceListFragment.PlaceListAdapter holder;

    EmptyItemClickListener(MyCheckinedPlaceListFragment.PlaceListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }

}
