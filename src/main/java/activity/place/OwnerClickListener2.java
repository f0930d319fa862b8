/*
 * Opens the profile of the place's owner on a click: it takes the owner's username from the place
 * summary and passes it to showUserProfile on the hosting MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class OwnerClickListener2 implements View.OnClickListener {

  final NewsFeedListFragment.NewsFeedDialogFragment fragment;

  private final lib.api.model.PlaceSummary place;

  OwnerClickListener2(NewsFeedListFragment.NewsFeedDialogFragment fragment,
      lib.api.model.PlaceSummary place) {
    this.fragment = fragment;
    this.place = place;
  }

  @Override
  public void onClick(View v) {
    ((MainActivity) fragment.fragment.getActivity()).showUserProfile(
        this.place.getOwner().getUsername());
  }
}
