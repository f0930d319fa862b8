/*
 * Right-button handler installed by onResume: it calls showContent when the host is a
 * YoSlidingActivity; with any other host, or when detached, the tap does nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuResetListener implements View.OnClickListener {

	final MyCheckinedPlaceListFragment fragment;

	SlidingMenuResetListener(MyCheckinedPlaceListFragment inFragment) {
		fragment = inFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			YoSlidingActivity slidingActivity = (YoSlidingActivity) fragment
					.getActivity();
			slidingActivity.showContent();
		}
	}

}
