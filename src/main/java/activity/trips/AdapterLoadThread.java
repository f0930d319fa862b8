/*
 * Fetches trips for TripListFragment on a background thread and publishes them through the
 * fragment's static tripList. The first successful load wraps the parsed items in a synchronized
 * list. Later loads refill that same list in place under its lock, so the fragment keeps one
 * shared reference. A success posts AdapterLoadedRunnable to the UI thread. A caught failure hides
 * the loading indicator and posts EmptyMessageRunnable.
 */
package activity.trips;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

/**
 * {@link Thread} for loading trips data in background
 */
class AdapterLoadThread extends Thread {
	final TripListFragment adapter;

	AdapterLoadThread(final TripListFragment adapter) {
		this.adapter = adapter;
	}

	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("expandLevel", String.valueOf(1));
		boolean failure = true;
		try {

			// Get the trips
			ApiResponse response = FriendListApi.getInstance().getTripsByTime(
					adapter.getActivity(), true, bundle, adapter.userName);
			// Parse the JSON string
			if (TripListFragment.tripList != null) {
				// Clearing and refilling happen under the list's lock, so any code locking the
				// same list sees either the old contents or the new ones.
				synchronized (TripListFragment.tripList) {
					TripListFragment.tripList.clear();

					TripListFragment.tripList.addAll(FriendListApi.getInstance()
							.parseTrips(new JSONObject(response.getBody()))
							.getItems());
				}
			} else {
				TripListFragment.tripList = Collections.synchronizedList(FriendListApi
						.getInstance()
						.parseTrips(new JSONObject(response.getBody()))
						.getItems());
			}

			// Get the activity
			FragmentActivity activity = adapter.getActivity();

			// If the activity is available, run callback
			if (activity != null) {
				// The result is posted only when the fragment is resumed and its loading flag is
				// clear. Otherwise the list is still updated, nothing is posted, and the run still
				// counts as a success.
				if ((adapter.isResumed()) && !adapter.loading) {
					activity.runOnUiThread(new AdapterLoadedRunnable(this));
				}
			}
			failure = false;

		} catch (JSONException e) {
		} catch (ApiException e) {
		} catch (ApiError e) {
		} catch (NullPointerException e) {
		}
		// Reached only when one of the four caught exceptions was thrown; a run that succeeded but
		// found no activity does not come here.
		if (failure) {
			adapter.hideLoading();

			// Get the activity
			FragmentActivity activity = adapter.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new EmptyMessageRunnable(this));
			}
		}
	}
}
