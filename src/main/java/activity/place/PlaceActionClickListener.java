/*
 * Click handler bound to one place. On click it asks the owning adapter's fragment to show that
 * place's detail, using the adapter's context.
 */
package activity.place;

import android.view.View;

import lib.api.model.Place;

class PlaceActionClickListener implements View.OnClickListener {
	private final Place place;
	final UserprofileCheckinedPlaceListFragment.CheckinAdapter owner;

	PlaceActionClickListener(UserprofileCheckinedPlaceListFragment.CheckinAdapter adapter, Place checkinPlace) {
		this.owner = adapter;
		this.place = checkinPlace;
	}

	public void onClick(View view) {
		this.owner.fragment.showPlaceDetail(this.owner.context, this.place);
	}
}
