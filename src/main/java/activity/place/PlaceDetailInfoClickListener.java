/*
 * Each click calls the fragment's showBeFirstReviewDialog, with no attachment check here.
 */
package activity.place;

import android.view.View;

class PlaceDetailInfoClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailInfoClickListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		this.fragment.showBeFirstReviewDialog();
	}
	
}
