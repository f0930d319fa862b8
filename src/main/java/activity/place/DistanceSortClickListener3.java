/*
 * Switches the place list to distance sorting when the sort button's level is still 0, applying
 * the change on the UI thread. Every click also stops the list's refresh indicators.
 */
package activity.place;

import android.view.View;

class DistanceSortClickListener3 implements View.OnClickListener {
    final PlaceListFragment3 fragment;

    DistanceSortClickListener3(PlaceListFragment3 fragment) {
       this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
      if (fragment.sortDistanceButton.getDrawable().getLevel() == 0 && fragment.getActivity() != null)
        fragment.getActivity().runOnUiThread( new DistanceSortRunnable3(this) );
      fragment.resetListView();
    }
  }
