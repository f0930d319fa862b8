/*
 * Handles a click on a place's badge. Each click starts a new BadgeThread with the stored summary,
 * and that thread asks the feed fragment to show the badge's description and name.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class BadgeClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;

	BadgeClickListener(NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary) {
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
	}

	@Override
	public void onClick(View v) {
		BadgeThread thread = new BadgeThread(this, placeSummary);
		thread.start();
	}

}
