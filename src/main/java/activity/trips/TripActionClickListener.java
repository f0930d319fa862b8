/*
 * When a trip list row is clicked, hands that row's trip and the list fragment's activity to the
 * list fragment's showTrip.
 */
package activity.trips;

import android.view.View;

import lib.api.model.Trip;

class TripActionClickListener implements View.OnClickListener
{
	final private Trip trip;
	final TripListFragment.TripAdapter host;
	TripActionClickListener(TripListFragment.TripAdapter host,Trip trip)
	{
		this.host = host;
		this.trip = trip;
	}
	@Override
	public void onClick(View v) {
		this.host.fragment.showTrip(this.host.fragment.getActivity(), trip);
	}

}
