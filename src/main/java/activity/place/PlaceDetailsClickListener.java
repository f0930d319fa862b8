/*
 * Click handler that starts a new PlaceOpenThread with itself, the stored summary and the clicked
 * view. Whatever that thread does runs off the UI thread.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceDetailsClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;

	PlaceDetailsClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary) {
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
	}

	@Override
	public void onClick(View v) {
		PlaceOpenThread thread = new PlaceOpenThread(this, placeSummary, v);
		thread.start();
	}

}
