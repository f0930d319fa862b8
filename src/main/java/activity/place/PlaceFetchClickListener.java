/*
 * Starts a PlaceFetchThread for the tapped feed item, so the network fetch does not run on the UI
 * thread.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceFetchClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef;
	private final PlaceSummary item;

	PlaceFetchClickListener(NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef, final PlaceSummary item) {
		this.feedFragmentRef = feedFragmentRef;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		// A new thread starts on every tap, so repeated taps run separate, overlapping fetches.
		new PlaceFetchThread(this,
				item).start();
	}
}
