/*
 * Handles the left title-bar button of the location search: it opens the sliding menu with
 * showMenu, but only when the host activity is a YoSlidingActivity.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {

  final SearchByLocationFragment fragment;

  OpenMenuClickListener(SearchByLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.getActivity() instanceof YoSlidingActivity) {
      ((YoSlidingActivity) fragment.getActivity()).showMenu();
    }
  }
}
