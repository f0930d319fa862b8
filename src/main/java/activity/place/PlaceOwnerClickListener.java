package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.PlaceSummary;

/**
 * Opens the owner's profile directly on the UI thread. Needs a summary with an owner and a
 * MainActivity host.
 */
class PlaceOwnerClickListener implements View.OnClickListener {
	final AddNewPlaceFragment.AddPlaceDialogFragment dialog;

	private final PlaceSummary placeSummary;
	
	PlaceOwnerClickListener(AddNewPlaceFragment.AddPlaceDialogFragment dialog,
			PlaceSummary placeSummary) {
		super();
		this.dialog = dialog;
		this.placeSummary = placeSummary;
	}

	public void onClick(final View v) {
		final MainActivity activity = (MainActivity) this.dialog.outer.getActivity();
		activity.openUserProfile(this.placeSummary.getOwner().getUserId());
	}
}
