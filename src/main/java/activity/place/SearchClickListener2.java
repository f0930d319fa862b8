/*
 * Opens the search screen through the host activity's openSearch; the host must be a MainActivity
 * for the cast to succeed.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
    final PlaceListFragment fragment;

    SearchClickListener2(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).openSearch();
    }
}
