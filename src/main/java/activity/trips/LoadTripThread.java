/*
 * Fetches a trip's places and photos off the UI thread, stores them in the fragment's static lists
 * and builds the photo pager adapter. It then posts OnLoadedRunnable on success or
 * PostLoadRunnable on failure. Posting happens only while the fragment has an activity, is resumed
 * and is not exiting, so later results are dropped.
 */
package activity.trips;

import activity.place.PlaceImagePagerAdapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LoadTripThread extends Thread
{
	/**
	 * The first load passes the fragment's initial popOnExit of true, so its failure closes the
	 * screen; a refresh passes false and keeps it open.
	 */
	private final boolean popOnFail;
	final TripDetailFragment fragment;
	LoadTripThread(TripDetailFragment fragment,boolean popOnFail)
	{
		this.fragment = fragment;
		this.popOnFail = popOnFail;
	}
	@Override
	public void run() {
		boolean failed = false;

		Bundle queryMap = new Bundle();

		// Without a trip id the thread returns at once and posts neither runnable.
		if(fragment.tripId == null || "".equals(fragment.tripId)){
			return;
		}else{
			// Places are requested with expandLevel 2 and at most 100 items, and the same query is
			// reused for the photos.
			queryMap.putString("expandLevel", String.valueOf(2));
			queryMap.putString("max", String.valueOf(100));
			try {
				ApiResponse response = FriendListApi.getInstance().getTripPlaces(fragment.getActivity(), true, queryMap, fragment.userName, fragment.tripId);
	            JSONObject object;
				if (TripDetailFragment.places != null) {
					// Clearing and refilling under the list's own lock keeps the same object, so
					// adapter methods that synchronize on it see either the old or the new
					// contents.
					synchronized(TripDetailFragment.places){
						TripDetailFragment.places.clear();
						object = new JSONObject(response.getBody());
	                    TripDetailFragment.places.addAll(ApiClient.getInstance().parsePlaces(object).getItems());
					}
				} else {
					object = new JSONObject(response.getBody());
					TripDetailFragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(object).getItems());
				}

				//Load photos
				ApiResponse photoResult = FriendListApi.getInstance().getTripPhotos(fragment.getActivity(), true, queryMap, fragment.userName, fragment.tripId);
                JSONObject jsonObject = new JSONObject(photoResult.getBody());
				TripDetailFragment.photos = Collections.synchronizedList(ApiClient.getInstance().parsePhotos(jsonObject).getItems());
				// Photos are shown in reverse of the order the API returned them.
				Collections.reverse(TripDetailFragment.photos);
				fragment.pagerAdapter = new PlaceImagePagerAdapter(fragment.getFragmentManager(), TripDetailFragment.photos);
				// With no photos, a placeholder adapter replaces the empty one and noPhotos makes
				// the picture counter show 0.
				if (TripDetailFragment.photos.isEmpty()) {
					fragment.noPhotos = true;
					fragment.pagerAdapter= new PlaceImagePagerAdapter(fragment.getFragmentManager(),true);
				}

				FragmentActivity a = fragment.getActivity();
				if (a != null && fragment.isResumed() && !fragment.exiting) {
					a.runOnUiThread(new OnLoadedRunnable(this));
				}

			} catch (JSONException e) {
				failed = true;
			} catch (ApiException e) {
				failed = true;
			} catch (ApiError e1) {
				failed = true;
			}catch (NullPointerException npe) {
				failed = true;
			}

			// On failure the error runnable is posted first; with popOnFail the fragment is then
			// removed and its named back-stack entry popped, directly from this thread.
			if (failed) {
				FragmentActivity a = fragment.getActivity();
				if (a != null && fragment.isResumed() && !fragment.exiting) {
					a.runOnUiThread(new PostLoadRunnable(this,popOnFail));
					if (popOnFail) {
						fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
						fragment.getFragmentManager().popBackStack("TripDetailFragment",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			}


		}

	}

}
