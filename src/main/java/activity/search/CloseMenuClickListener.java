/*
 * Handles the right title-bar button of the location search: it calls showContent on the activity
 * only when that activity is a YoSlidingActivity and otherwise does nothing.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class CloseMenuClickListener implements View.OnClickListener {

  final SearchByLocationFragment fragment;

  CloseMenuClickListener(SearchByLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.getActivity() instanceof YoSlidingActivity) {
      ((YoSlidingActivity) fragment.getActivity()).showContent();
    }
  }
}
