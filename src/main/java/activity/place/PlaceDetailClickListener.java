/*
 * On click, starts a PlaceDetailThread with the stored place summary, so the place fetch runs off
 * the UI thread and the click handler returns at once.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceDetailClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedDialogFragment dialog;
	private final PlaceSummary placeSummary;

	PlaceDetailClickListener(
			final NewsFeedListFragment.NewsFeedDialogFragment dialog,
			final PlaceSummary placeSummary) {
		super();
		this.dialog = dialog;
		this.placeSummary = placeSummary;
	}

	public void onClick(final View v) {
		final PlaceDetailThread t = new PlaceDetailThread(this, placeSummary);
		t.start();

	}
}
