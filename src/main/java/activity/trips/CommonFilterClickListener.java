/*
 * Switches TripsListFragment to non-featured trips. It acts only when the direction button is at
 * level 0, the featured state. Every click stops the list's refresh.
 */
package activity.trips;

import android.view.View;

class CommonFilterClickListener implements View.OnClickListener {
	final TripsListFragment fragment;

	CommonFilterClickListener(final TripsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.directionButton.getDrawable().getLevel() == 0
				&& fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new CommonFilterToggleRunnable(
					this));
		}
		fragment.stopListRefresh();
	}
}
