/*
 * On click, opens the profile of the summary's owner by username in the host activity, which must
 * be a MainActivity; the work runs directly on the UI thread with no network call.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceOwnerClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedDialogFragment dialog;

	private final PlaceSummary placeSummary;
	
	PlaceOwnerClickListener(NewsFeedListFragment.NewsFeedDialogFragment dialog,
			PlaceSummary placeSummary) {
		super();
		this.dialog = dialog;
		this.placeSummary = placeSummary;
	}

	public void onClick(final View v) {
		final MainActivity activity = (MainActivity) this.dialog.fragment.getActivity();
		activity.showUserProfile(this.placeSummary.getOwner().getUsername());
	}
}
