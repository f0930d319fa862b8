/*
 * Click handler bound to one checkin row's holder. On each click it synchronizes on the shared
 * static checkin list and runs an empty block, so no list or view state changes.
 */
package activity.place;

import android.view.View;

class PlaceCheckinListEmptyClickListener implements View.OnClickListener {

	/**
	 * Row holder passed in by the fragment when the listener is built; onClick does not read it.
	 */
	final PlaceCheckinListFragment.CheckinHolder holder;
	
	PlaceCheckinListEmptyClickListener(PlaceCheckinListFragment.CheckinHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		// only takes the list lock, nothing else happens
		synchronized (PlaceCheckinListFragment.checkins) {
		}
	}
	
}
