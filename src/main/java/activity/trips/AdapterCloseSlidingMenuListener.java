/*
 * Click handler for TripListFragment that hides the sliding menu by showing the content when the
 * host is a YoSlidingActivity, and ignores other hosts.
 */
package activity.trips;

import activity.YoSlidingActivity;

import android.view.View;

class AdapterCloseSlidingMenuListener implements View.OnClickListener {
	final TripListFragment fragment;

	AdapterCloseSlidingMenuListener(final TripListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity())
					.showContent();
		}
	}
}
