/*
 * On click, starts a PlaceOpenThread with the stored place summary, so the place fetch runs off
 * the UI thread and the click handler returns at once.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceOpenClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedDialogFragment dialog;

	private final PlaceSummary placeSummary;

	PlaceOpenClickListener(
			final NewsFeedListFragment.NewsFeedDialogFragment dialog,
			final PlaceSummary placeSummary) {
		super();
		this.dialog = dialog;
		this.placeSummary = placeSummary;
	}

	public void onClick(final View v) {
		final PlaceOpenThread t = new PlaceOpenThread(this, placeSummary);
		t.start();
	}
}
