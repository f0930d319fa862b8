/*
 * On a long press, replaces the list fragment's trips data with a single map holding the
 * remove-trip message, the dialog title and an "image" value of "null", then shows a message
 * dialog tied to the pressed trip's id.
 */
package activity.trips;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.model.Trip;

class TripLongClickListener implements View.OnLongClickListener
{
	final private Trip trip;
	final TripListFragment.TripAdapter host;
	TripLongClickListener(TripListFragment.TripAdapter host, Trip trip)
	{
		this.host = host;
		this.trip = trip;
	}
	@Override
	public boolean onLongClick(View view) {
		host.fragment.trips.clear();
		HashMap<String, String> tmp = new HashMap<String,String>();
		tmp.put("message", this.host.fragment.getString(R.string.str_remove_trip_message));
		tmp.put("title", this.host.fragment.getString(R.string.str_dialog_title_remove));
		tmp.put("image", "null");
		this.host.fragment.trips.add(tmp);
		this.host.fragment.showMessageDialogForTarget(this.host.fragment.trips,this.trip.getId());
	
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}

}
