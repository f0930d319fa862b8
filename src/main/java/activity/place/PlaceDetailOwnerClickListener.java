/*
 * Click handler that opens the profile of a place owner, fixed when the listener is built, through
 * MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.api.model.User;

class PlaceDetailOwnerClickListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	/**
	 * Read only at click time; it and its username must be available then.
	 */
	private final User owner;

	PlaceDetailOwnerClickListener(PlaceDetailFragment fragment, User owner) {
		this.fragment = fragment;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = this.fragment.getActivity();
		
		if (activity != null)
			((MainActivity) activity).showUserProfile(this.owner.getUsername());
	}

}
