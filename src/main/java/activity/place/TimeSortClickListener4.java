/*
 * Switches to time order on a tap made while the sort indicator is at level 1 (distance), posting
 * the change to the UI thread. Every tap also stops the list's refresh and load-more indicators.
 */
package activity.place;

import android.view.View;

class TimeSortClickListener4 implements View.OnClickListener {
	final PlaceBrowseHistoryFragment owner;

	TimeSortClickListener4(PlaceBrowseHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.sortIndicator.getDrawable().getLevel() == 1) {
			if (owner.getActivity() != null) {
				owner.getActivity().runOnUiThread(new TimeSortRunnable4(this));
			}
		}
		owner.stopListLoading();
	}
}
