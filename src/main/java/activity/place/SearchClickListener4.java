/*
 * Opens search on click by casting the fragment's activity to MainActivity, so the host must be a
 * MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class SearchClickListener4 implements View.OnClickListener {
  final PlaceListFragment3 fragment;

  SearchClickListener4(PlaceListFragment3 fragment) {
    this.fragment=fragment;
  }

  @Override
  public void onClick(View view) {
    ((MainActivity) fragment.getActivity()).openSearch();
  }
}
