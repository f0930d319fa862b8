/*
 * Switches the list back to time sort only while the sort icon is at level 1, so repeat taps
 * change nothing; every tap still stops the loading indicators.
 */
package activity.place;

import android.view.View;

class SortByTimeClickListener implements View.OnClickListener {
    final PlaceListFragment2 fragment;

    SortByTimeClickListener(PlaceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sortDistanceIcon.getDrawable().getLevel() == 1)
            if (fragment.getActivity() != null)
                fragment.getActivity().runOnUiThread(new SortByTimeRunnable(this));
        fragment.stopListLoading();
    }
}
