/*
 * Loads the first page of trips for TripsListFragment on a background thread. It asks for featured
 * or non-featured trips according to featuredOnly and stores the parsed items in the shared static
 * trips list. It then drops every item whose featured flag does not match the filter and records
 * the count in hiddenCount, which LoadMoreThread uses as a paging offset. The outcome is posted to
 * the UI thread as FirstPageLoadedRunnable or LoadFailedRunnable, but only while the fragment is
 * resumed and not exiting.
 */
package activity.trips;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.model.Trip;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FirstPageLoadThread extends Thread {
	final TripsListFragment fragment;
	/**
	 * When true, a failed load also removes the fragment and pops its back stack entry;
	 * TripsListFragment.loadTrips passes its forceLoading argument here.
	 */
	private final boolean closeOnFailure;

	FirstPageLoadThread(final TripsListFragment fragment,
			final boolean closeOnFailure) {
		this.fragment = fragment;
		this.closeOnFailure = closeOnFailure;
	}

	public void run() {
		Bundle bundle = new Bundle();
		if (fragment.featuredOnly) {
			bundle.putString("featured", "true");
		} else {
			bundle.putString("featured", "false");
		}
		bundle.putString("expandLevel", String.valueOf(1));
		boolean failure = true;
		try {

			// Get the trips
			ApiResponse response = FriendListApi.getInstance().getTripsByTime(
					fragment.getActivity(), true, bundle,
					fragment.userName);

			// Parse the JSON string
			if (TripsListFragment.trips != null) {
				synchronized (TripsListFragment.trips) {
					TripsListFragment.trips.clear();
					TripsListFragment.trips.addAll(FriendListApi.getInstance()
							.parseTrips(new JSONObject(response.getBody()))
							.getItems());
				}
			} else {
				TripsListFragment.trips = Collections.synchronizedList(FriendListApi
						.getInstance()
						.parseTrips(new JSONObject(response.getBody()))
						.getItems());
			}

			// Collects whichever items do not match the current filter: non-featured trips in
			// featured mode, and featured trips otherwise.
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

			// Counts items the server returned but the list hides. For example, 10 returned with 3
			// not matching leaves 7 in trips and sets hiddenCount to 3, so the next page starts at
			// 10.
			fragment.hiddenCount = notFeaturedTripList.size();
			for (int i = 0; i < notFeaturedTripList.size(); i++) {
				// removeAll drops every occurrence of the collected items from the shared list.
				TripsListFragment.trips.removeAll(notFeaturedTripList);
			}

			// Get the activity
			FragmentActivity activity = fragment.getActivity();

			// If the activity is available, run callback
			if (activity != null) {
				if ((fragment.isResumed()) && !fragment.exiting) {
					activity.runOnUiThread(new FirstPageLoadedRunnable(this));
				}
			}
			failure = false;

		} catch (JSONException e) {
		} catch (ApiException e) {
		} catch (ApiError e) {
		} catch (NullPointerException e) {
		}
		// The UI-thread callback clears the loading indicators. With closeOnFailure, the fragment
		// is also removed and the back stack is popped up to and including the TripsListFragment
		// entry, since flag 1 is the inclusive flag.
		if (failure) {
			FragmentActivity activity = fragment.getActivity();
			if (activity != null) {
				if ((fragment.isResumed()) && !fragment.exiting) {
					activity.runOnUiThread(new LoadFailedRunnable(this,
							closeOnFailure));
					if (closeOnFailure) {
						fragment.getFragmentManager().beginTransaction()
								.remove(fragment).commit();
						fragment.getFragmentManager().popBackStack(
								"TripsListFragment", 1);
					}
				}
			}
		}
	}
}
