/*
 * Click handler that starts a new PlaceRefreshThread for the stored item on each click, keeping
 * the place request off the UI thread.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceRefreshClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef;
	private final PlaceSummary item;

	PlaceRefreshClickListener(NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef, final PlaceSummary item) {
		this.feedFragmentRef = feedFragmentRef;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		new PlaceRefreshThread(this,
				item).start();
	}
}
