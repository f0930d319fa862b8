/*
 * Click handler that starts a new PlaceInfoThread for the stored summary on each click, so the
 * place request runs off the UI thread.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceInfoClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;

	PlaceInfoClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary) {
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
	}

	@Override
	public void onClick(View v) {
		PlaceInfoThread thread = new PlaceInfoThread(this, placeSummary);
		thread.start();
	}
}
