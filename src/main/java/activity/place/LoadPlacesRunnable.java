/*
 * Fills the browse-history list on the UI thread. It appends the recent places from FriendListApi
 * to the fragment's shared list and orders them by the current sort mode. When the host is a
 * MainActivity with a MapFragment, it also shows them as map markers. It then rebuilds the adapter
 * and shows the list, and an empty result swaps the list for the no-data message.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.friend.FriendListApi;
import ui.custom.MapFragment;

class LoadPlacesRunnable implements Runnable {
	final LoadPlacesThread owner;

	LoadPlacesRunnable(LoadPlacesThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.places.addAll(FriendListApi.getRecentPlaces());
		// In Time mode sortPlaces clears the list and fetches the recent places again, so the list
		// ends up holding one copy of them, not two.
		owner.owner.sortPlaces(owner.owner.places, owner.owner.sortMode);

		if (owner.owner.getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity)owner.owner.getActivity();
			if (activity.getMapFragment() instanceof MapFragment) {
				((MapFragment) activity.getMapFragment()).showNormal(owner.owner.places,
						owner.owner.new MarkerInfoClickListener());
			}
		} 

		owner.owner.updateAdapter(true, owner.owner.placeListFormat);
		owner.owner.stopListLoading();

		owner.owner.listView.setVisibility(View.VISIBLE);
		owner.owner.hideLoading();

		// Cleared only after a successful load. This stops onBackPressed and onResume from removing
		// the fragment.
		owner.owner.firstLoad = false;

		if (owner.owner.places.isEmpty()) {
			owner.owner.hideLoading();
			owner.owner.getActivity().runOnUiThread(new NoCheckinDataRunnable(this));
		}
	}
}
