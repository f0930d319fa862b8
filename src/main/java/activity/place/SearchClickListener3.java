/*
 * Opens search when the header's search button is tapped; it casts the fragment's activity to
 * MainActivity, so the fragment must be hosted by one.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class SearchClickListener3 implements View.OnClickListener {
    final PlaceListFragment2 fragment;

    SearchClickListener3(PlaceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).openSearch();
    }
}
