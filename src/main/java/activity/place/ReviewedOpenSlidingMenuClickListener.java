/*
 * Calls showMenu on the fragment's activity only if it is a YoSlidingActivity. A detached fragment
 * or any other host activity leaves the click without effect.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class ReviewedOpenSlidingMenuClickListener implements View.OnClickListener {
	final UserprofileReviewedPlaceListFragment fragment;

	ReviewedOpenSlidingMenuClickListener(UserprofileReviewedPlaceListFragment reviewedPlaceListFragment) {
		this.fragment = reviewedPlaceListFragment;
	}

	public void onClick(View view) {
		if (this.fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) this.fragment.getActivity()).showMenu();
		}
	}
}
