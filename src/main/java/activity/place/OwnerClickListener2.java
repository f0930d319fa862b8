package activity.place;

import activity.MainActivity;

import android.view.View;

/**
 * Opens the owner's user page, keyed by the owner's account name. The hosting activity must be a
 * MainActivity or the cast fails.
 */
class OwnerClickListener2 implements View.OnClickListener {

  final AddNewPlaceFragment.AddPlaceDialogFragment fragment;

  private final lib.api.model.PlaceSummary place;

  OwnerClickListener2(AddNewPlaceFragment.AddPlaceDialogFragment fragment,
      lib.api.model.PlaceSummary place) {
    this.fragment = fragment;
    this.place = place;
  }

  @Override
  public void onClick(View v) {
    ((MainActivity) fragment.outer.getActivity()).showUserPage(
        this.place.getOwner().getAccountName());
  }
}
