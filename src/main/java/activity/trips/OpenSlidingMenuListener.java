/*
 * Left-button handler for TripsListFragment that opens the sliding menu of a YoSlidingActivity
 * host, and does nothing for other hosts.
 */
package activity.trips;

import activity.YoSlidingActivity;

import android.view.View;

class OpenSlidingMenuListener implements View.OnClickListener {
	final TripsListFragment fragment;

	OpenSlidingMenuListener(final TripsListFragment fragment) {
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
