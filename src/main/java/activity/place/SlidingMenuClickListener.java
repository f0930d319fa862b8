/*
 * Opens the main sliding menu when the fragment's host is a YoSlidingActivity. Otherwise,
 * including when detached, nothing happens.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuClickListener implements View.OnClickListener {
    final PlaceListFragment3 fragment;

    SlidingMenuClickListener(PlaceListFragment3 fragment) {
      this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
      if (fragment.getActivity() instanceof  YoSlidingActivity) {
       ( (YoSlidingActivity) fragment.getActivity()).showMenu();
      }
    }
  }
