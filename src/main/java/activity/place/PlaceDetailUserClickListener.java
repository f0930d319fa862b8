/*
 * Click handler that opens the profile of a Mayor entry's user by username through MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.api.model.Place.PlaceDetails.People.Mayor;

class PlaceDetailUserClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	/**
	 * Fixed at bind time; it and its user must be non-null when a click arrives.
	 */
	private final Mayor user;
	
	PlaceDetailUserClickListener(PlaceDetailFragment fragment, Mayor user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = this.fragment.getActivity();
		
		// Detached fragments ignore the click; otherwise the host must be a MainActivity.
		if (activity != null)
			((MainActivity) activity).showUserProfile(this.user.getUser().getUsername());
	}

}
