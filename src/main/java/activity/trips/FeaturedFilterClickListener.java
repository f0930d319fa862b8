/*
 * Switches TripsListFragment back to featured trips. It acts only when the direction button is at
 * level 1, the non-featured state. Every click stops the list's refresh.
 */
package activity.trips;

import android.view.View;

class FeaturedFilterClickListener implements View.OnClickListener {
	final TripsListFragment fragment;

	FeaturedFilterClickListener(final TripsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.directionButton.getDrawable().getLevel() == 1
				&& fragment.getActivity() != null) {
			fragment.getActivity()
					.runOnUiThread(new FeaturedFilterToggleRunnable(this));
		}
		fragment.stopListRefresh();
	}
}
