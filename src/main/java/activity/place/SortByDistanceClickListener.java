/*
 * Switches the list to distance sort only while the sort icon is at level 0, so repeat taps change
 * nothing; every tap still stops the loading indicators.
 */
package activity.place;

import android.view.View;

class SortByDistanceClickListener implements View.OnClickListener {
    final PlaceListFragment2 fragment;

    SortByDistanceClickListener(PlaceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sortDistanceIcon.getDrawable().getLevel() == 0)
            if (fragment.getActivity() != null)
                fragment.getActivity().runOnUiThread(new SortByDistanceRunnable(this));
        fragment.stopListLoading();
    }
}
