/*
 * On click, starts a PlaceShowThread with the stored place summary, so the place fetch runs off
 * the UI thread and the click handler returns at once.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceShowClickListener implements View.OnClickListener {
	
	final NewsFeedListFragment.NewsFeedDialogFragment dialog;
	
	private final PlaceSummary placeSummary;

	PlaceShowClickListener(
			NewsFeedListFragment.NewsFeedDialogFragment dialog, PlaceSummary placeSummary) {
		super();
		this.dialog = dialog;
		this.placeSummary = placeSummary;
	}

	public void onClick(View v) {
		final PlaceShowThread t = new PlaceShowThread(this, this.placeSummary);
		t.start();
	}

}
