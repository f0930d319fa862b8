/*
 * Toggles the sliding menu on click, only when the review list fragment's activity is a
 * YoSlidingActivity; otherwise, including when there is no activity, nothing happens.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuClickListener3 implements View.OnClickListener {
	
	final PlaceReviewListFragment fragment;
	
	SlidingMenuClickListener3(final PlaceReviewListFragment pageFragment) {
		fragment = pageFragment;
	}
	
	@Override
	public void onClick(final View v) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			YoSlidingActivity yoSlidingActivity = (YoSlidingActivity) fragment.getActivity();
			yoSlidingActivity.toggleMenu();
		}
	}
	
}
