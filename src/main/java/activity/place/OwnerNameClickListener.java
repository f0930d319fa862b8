/*
 * Opens the summary owner's profile through MainActivity.showUserProfile, the same action as
 * OwnerProfileClickListener. A detached fragment, or a host that is not a MainActivity, makes the
 * click throw.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.PlaceSummary;

class OwnerNameClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;

	OwnerNameClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary) {
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = (MainActivity) fragmentRef.fragment
				.getActivity();
		activity.showUserProfile(placeSummary.getOwner().getUsername());

	}
}
