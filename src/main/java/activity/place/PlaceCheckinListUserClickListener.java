/*
 * Click handler that opens a checkin user's profile by username through MainActivity, reaching the
 * activity through the adapter's fragment.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class PlaceCheckinListUserClickListener implements View.OnClickListener {

	final PlaceCheckinListFragment.CheckinAdapter adapter;
	private final String username;
	
	PlaceCheckinListUserClickListener(PlaceCheckinListFragment.CheckinAdapter adapter, String username) {
		this.adapter = adapter;
		this.username = username;
	}
	
	/**
	 * The cast requires the fragment to be attached to a MainActivity at click time; no null check
	 * is made.
	 */
	@Override
	public void onClick(View v) {
	        ((MainActivity) adapter.getFragment().getActivity()).showUserProfile(username);
	}

}
