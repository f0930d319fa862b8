/*
 * Asks the hosting MainActivity to open its search screen when the fragment's search button is
 * tapped.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final MyCheckinedPlaceListFragment fragment;

	SearchClickListener(MyCheckinedPlaceListFragment inFragment) {
		fragment = inFragment;
	}

	@Override
	public void onClick(View view) {
		((MainActivity) fragment.getActivity()).openSearch();
	}

}
