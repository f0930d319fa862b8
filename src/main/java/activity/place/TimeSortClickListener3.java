/*
 * Switches to time sorting only when the button's level is 1 and the fragment is attached. Every
 * click also stops the list's refresh indicators.
 */
package activity.place;

import android.view.View;

class TimeSortClickListener3 implements View.OnClickListener {
      final PlaceListFragment3 fragment;

      TimeSortClickListener3(PlaceListFragment3 fragment) {
        this.fragment=fragment;
      }

      @Override
      public void onClick(View view) {
        if (fragment.sortDistanceButton.getDrawable().getLevel() == 1 && fragment.getActivity() != null)
          fragment.getActivity().runOnUiThread( new TimeSortRunnable3(this) );

        fragment.resetListView();
      }
}
