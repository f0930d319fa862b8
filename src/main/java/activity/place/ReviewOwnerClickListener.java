/*
 * Opens the profile of a feed item's owner by passing the owner's username to the host
 * MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.PlaceSummary;

class ReviewOwnerClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef;
	private final PlaceSummary item;

	ReviewOwnerClickListener(NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef, final PlaceSummary item) {
		this.feedFragmentRef = feedFragmentRef;
		this.item = item;
	}

	/**
	 * Runs on the UI thread. The host must be a MainActivity and the item must have an owner,
	 * since the code uses both without checks.
	 */
	@Override
	public void onClick(View v) {
		((MainActivity) feedFragmentRef.fragment.getActivity())
				.showUserProfile(item.getOwner().getUsername());
	}
}
