/*
 * Click handler that toggles the fragment's promo popup: it drops down below the clicked view when
 * hidden and is dismissed when showing.
 */
package activity.place;

import android.view.View;

class PlaceDetailPopupToggleListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailPopupToggleListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!this.fragment.promoPopup.isShowing()) {
			this.fragment.promoPopup.showAsDropDown(v);
		} else {
			this.fragment.promoPopup.dismiss();
		}
	}
	
}
