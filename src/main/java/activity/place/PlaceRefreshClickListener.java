package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

/**
 * Each click starts a new PlaceRefreshThread for this summary.
 */
class PlaceRefreshClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;

	PlaceRefreshClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary) {
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
	}

	@Override
	public void onClick(View v) {
		PlaceRefreshThread thread = new PlaceRefreshThread(this, placeSummary);
		thread.start();
	}

}
