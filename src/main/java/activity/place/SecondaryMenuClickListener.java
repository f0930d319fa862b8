/*
 * Opens the secondary sliding menu when the fragment's host is a YoSlidingActivity. On other
 * hosts, or when detached, the click does nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SecondaryMenuClickListener implements View.OnClickListener {
    final PlaceListFragment3 fragment;

    SecondaryMenuClickListener(PlaceListFragment3 fragment) {
      this.fragment=fragment;
    }

      @Override
      public void onClick(View view) {
        if (fragment.getActivity() instanceof  YoSlidingActivity) {
        ((YoSlidingActivity) fragment.getActivity()).showSecondaryMenu();
        }
      }
}
