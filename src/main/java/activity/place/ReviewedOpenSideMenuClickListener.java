/*
 * Opens the sliding menu on click when the reviewed-place fragment's activity is a
 * YoSlidingActivity. Otherwise, including when no activity is attached, the click is ignored.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class ReviewedOpenSideMenuClickListener implements View.OnClickListener {
	final UserprofileReviewedPlaceListFragment fragment;

	ReviewedOpenSideMenuClickListener(UserprofileReviewedPlaceListFragment reviewedPlaceListFragment) {
		this.fragment = reviewedPlaceListFragment;
	}

	public void onClick(View view) {
		if (this.fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) this.fragment.getActivity()).showMenu();
		}
	}
}
