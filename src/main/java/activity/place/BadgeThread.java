/*
 * Worker started once per badge click. It reads the badge's description and name from the summary
 * and passes them, in that order, to the fragment's showBadgeDialog.
 */
package activity.place;

import lib.api.model.PlaceSummary;

class BadgeThread extends Thread {
	final BadgeClickListener l;
	private final PlaceSummary placeSummary;

	BadgeThread(BadgeClickListener l, PlaceSummary placeSummary) {
		this.l = l;
		this.placeSummary = placeSummary;
	}

	@Override
	public void run() {
		try {
			// Any exception raised here ends the run with nothing shown and nothing logged.
			l.fragmentRef.fragment.showBadgeDialog(placeSummary.getBadge()
					.getBadgeDescription(), placeSummary.getBadge()
					.getBadgeName());
		} catch (Exception e) {

		}
	}
}
