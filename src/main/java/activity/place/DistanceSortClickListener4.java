/*
 * Switches the browse-history list to distance order on a tap made while the sort indicator is at
 * level 0 (time), posting the change to the UI thread. Every tap also stops the list's refresh and
 * load-more indicators.
 */
package activity.place;

import android.view.View;

class DistanceSortClickListener4 implements View.OnClickListener {
	final PlaceBrowseHistoryFragment owner;

	DistanceSortClickListener4(PlaceBrowseHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.sortIndicator.getDrawable().getLevel() == 0) {
			if (owner.getActivity() != null) {
				owner.getActivity().runOnUiThread(new DistanceSortRunnable4(this));
			}
		}
		owner.stopListLoading();
	}
}
