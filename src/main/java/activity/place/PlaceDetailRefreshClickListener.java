/*
 * Each click shows the fragment's be-first-checkin dialog; no other action is taken.
 */
package activity.place;

import android.view.View;

class PlaceDetailRefreshClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailRefreshClickListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		this.fragment.showBeFirstCheckinDialog();
	}
	
}
