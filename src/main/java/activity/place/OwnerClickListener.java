/*
 * Opens the profile of a feed item's owner by passing the owner's username to showUserProfile. The
 * fragment must be attached to a MainActivity at click time.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.PlaceSummary;

class OwnerClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef;
	private final PlaceSummary item;

	OwnerClickListener(NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef, final PlaceSummary item) {
		this.feedFragmentRef = feedFragmentRef;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		((MainActivity) feedFragmentRef.fragment.getActivity())
				.showUserProfile(item.getOwner().getUsername());
	}
}
