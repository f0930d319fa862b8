/*
 * Click handler that starts a new ReviewedPlaceThread for the stored summary on each click, so the
 * reviewed place is fetched off the UI thread.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class ReviewedPlaceClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;

	ReviewedPlaceClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary) {
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
	}

	@Override
	public void onClick(View v) {
		ReviewedPlaceThread thread = new ReviewedPlaceThread(this, placeSummary);
		thread.start();
	}

}
