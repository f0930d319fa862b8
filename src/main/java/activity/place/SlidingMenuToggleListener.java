/*
 * Left-button handler installed by onResume: it calls toggleMenu only when the host is a
 * YoSlidingActivity; with another host, or none, the click is ignored.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuToggleListener implements View.OnClickListener {

	final MyCheckinedPlaceListFragment fragment;

	SlidingMenuToggleListener(MyCheckinedPlaceListFragment inFragment) {
		fragment = inFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			YoSlidingActivity slidingActivity = (YoSlidingActivity) fragment
					.getActivity();
			slidingActivity.toggleMenu();
		}
	}

}
