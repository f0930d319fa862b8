package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.PlaceSummary;

/**
 * Opens the owner's profile. This needs an attached MainActivity and a summary with an owner.
 */
class OwnerClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;

	OwnerClickListener(NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary) {
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = (MainActivity) fragmentRef.fragment
				.getActivity();
		activity.openUserProfile(placeSummary.getOwner().getId());
	}

}
