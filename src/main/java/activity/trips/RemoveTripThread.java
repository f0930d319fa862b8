/*
 * Removes one trip through the API on a background thread, posts the response to the UI thread as
 * RemoveTripResultRunnable, and then asks the fragment to refresh.
 */
package activity.trips;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class RemoveTripThread extends Thread {
	final TripListFragment adapter;
	private final int tripId;

	RemoveTripThread(final TripListFragment adapter, final int tripId) {
		this.adapter = adapter;
		this.tripId = tripId;
	}

	public void run() {
		try {

			// Remove the trip
			ApiResponse response = FriendListApi.getInstance().removeTrip(adapter.getActivity(), true, String.valueOf(tripId));

			// Get the activity
			FragmentActivity activity = adapter.getActivity();

			// If the activity is available, run callback
			if (activity != null) {
				// The result dialog is posted only when the fragment is resumed and not loading;
				// the refresh below runs either way.
				if ((adapter.isResumed()) && !adapter.loading) {
					activity.runOnUiThread(new RemoveTripResultRunnable(this,
							response));
				}
			}

			// Called on this background thread. It is skipped when any of the caught exceptions is
			// thrown, and those are only printed.
			adapter.onRefresh();

		} catch (ApiError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
