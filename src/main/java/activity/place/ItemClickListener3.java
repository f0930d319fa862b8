/*
 * Click handler for one checkin row that opens the profile of the row's user through the host
 * MainActivity.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class ItemClickListener3	implements View.OnClickListener {

    private final String username;
    final PlaceCheckinListFragment.CheckinAdapter adapter;

    ItemClickListener3(PlaceCheckinListFragment.CheckinAdapter adapter, String username) {
        this.adapter = adapter;
        // Captured when the row is bound in getView; it can be null when the checkin's user has no
        // username.
        this.username = username;
    }

    @Override
	public void onClick(View arg0) {

        ((MainActivity) adapter.getFragment().getActivity()).showUserProfile(username);
	}

}
