/*
 * Fetches the next page of trips for TripsListFragment on a background thread and appends it to
 * the shared static trips list. The request offset counts both the trips on screen and those
 * hidden by the filter, so paging follows the server's unfiltered order. Items that do not match
 * featuredOnly are then removed and added to hiddenCount. The result is posted to the UI thread as
 * LoadMoreSucceededRunnable or LoadMoreFailedRunnable while the fragment is resumed and not
 * exiting.
 */
package activity.trips;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.model.Trip;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LoadMoreThread extends Thread {
	final TripsListFragment fragment;

	LoadMoreThread(final TripsListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		Bundle bundle = new Bundle();
		if (fragment.featuredOnly) {
			bundle.putString("featured", "true");
		} else {
			bundle.putString("featured", "false");
		}
		bundle.putString("expandLevel", String.valueOf(1));
		// For example, 7 trips shown and hiddenCount 3 give start 10, which with max 10 asks for
		// the next ten server items. While trips is null, no start is sent.
		if (TripsListFragment.trips != null) {
			bundle.putString("start",
					Integer.toString(TripsListFragment.trips.size() + fragment.hiddenCount));
		}
		bundle.putString("max", "10");
		boolean failure = true;
		try {

			// Get the trips
			ApiResponse response = FriendListApi.getInstance().getTripsByTime(
					fragment.getActivity(), true, bundle,
					fragment.userName);

			// Parse the JSON string
			if (TripsListFragment.trips != null) {
				synchronized (TripsListFragment.trips) {
					// Appended under the list's lock, which the adapter also takes when reading.
					// While trips is null nothing is appended, and the scan below then throws a
					// NullPointerException that is caught and reported as a failure.
					TripsListFragment.trips.addAll(FriendListApi.getInstance()
							.parseTrips(new JSONObject(response.getBody()))
							.getItems());
				}
			}
			// Scans the whole list, not just the new page. Earlier pages were already filtered by
			// the same rule, so only new items can be collected here.
			List<Trip> notFeaturedTripList = new ArrayList<Trip>();
			for (int i = 0; i < TripsListFragment.trips.size(); i++) {
				Trip trip = TripsListFragment.trips.get(i);
				if (fragment.featuredOnly) {
					if (!trip.isFeatured()) {
						notFeaturedTripList.add(trip);
					}
				} else {
					if (trip.isFeatured()) {
						notFeaturedTripList.add(trip);
					}
				}
			}
			for (int i = 0; i < notFeaturedTripList.size(); i++) {
				TripsListFragment.trips.removeAll(notFeaturedTripList);
			}
			// Adds to the hidden count rather than replacing it, so the offset keeps growing: 3
			// hidden before and 2 now give 5.
			fragment.hiddenCount += notFeaturedTripList.size();

			// Get the activity
			FragmentActivity activity = fragment.getActivity();

			// If the activity is available, run callback
			if (activity != null) {
				if ((fragment.isResumed()) && !fragment.exiting) {
					activity.runOnUiThread(new LoadMoreSucceededRunnable(this));
				}
			}
			failure = false;

		} catch (JSONException e) {
		} catch (ApiException e) {
		} catch (ApiError e) {
		} catch (NullPointerException e) {
		}
		if (failure) {
			FragmentActivity activity = fragment.getActivity();
			if (activity != null) {
				if ((fragment.isResumed()) && !fragment.exiting) {
					activity.runOnUiThread(new LoadMoreFailedRunnable(this));
				}
			}
		}
	}
}
