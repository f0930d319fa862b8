/*
 * Opens the main menu on click by casting the fragment's activity to MainActivity, so it works
 * only when that activity hosts the fragment.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

class ReviewedOpenMainMenuClickListener implements View.OnClickListener {
	final UserprofileReviewedPlaceListFragment fragment;

	ReviewedOpenMainMenuClickListener(UserprofileReviewedPlaceListFragment reviewedPlaceListFragment) {
		this.fragment = reviewedPlaceListFragment;
	}

	public void onClick(View view) {
		((MainActivity) this.fragment.getActivity()).showMenu();
	}
}
