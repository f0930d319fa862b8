/*
 * Click handler for TripListFragment that opens the sliding menu when the host is a
 * YoSlidingActivity, and does nothing for other hosts.
 */
package activity.trips;

import activity.YoSlidingActivity;

import android.view.View;

class AdapterOpenSlidingMenuListener implements View.OnClickListener {
	final TripListFragment fragment;

	AdapterOpenSlidingMenuListener(final TripListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity())
					.showMenu();
		}
	}
}
