/*
 * Click handler bound to one list row: it holds that row's Trip and opens its detail screen
 * through the owning TripsAdapter.
 */
package activity.trips;

import android.view.View;

import lib.api.model.Trip;

class TripItemClickListener implements View.OnClickListener {
	final TripsListFragment.TripsAdapter adapter;
	private final Trip trip;

	TripItemClickListener(final TripsListFragment.TripsAdapter adapter, final Trip trip) {
		this.adapter = adapter;
		this.trip = trip;
	}

	@Override
	public void onClick(View v) {
		adapter.openTrip(adapter.getFragment().getActivity(),
				trip);
	}
}
