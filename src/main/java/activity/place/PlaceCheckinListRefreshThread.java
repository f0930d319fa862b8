/*
 * Background thread that fetches the next page of checkins for a PlaceCheckinListFragment. It
 * builds the same request as the first-page load, except that the offset is the current list size.
 * It appends the results to the shared list under its lock, then posts a success or failure
 * runnable to the UI thread while the fragment is attached, resumed and not finishing. A failure
 * only shows an error; the fragment is never removed.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.category.ApiClient.SortOrder;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

class PlaceCheckinListRefreshThread extends Thread {

	/**
	 * Gives the request its settings and endpoint; the posted runnables reach the fragment through
	 * it.
	 */
	final PlaceCheckinListFragment fragment;

	PlaceCheckinListRefreshThread(PlaceCheckinListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Bundle params;
		String listType = fragment.listType;
		SortOrder sort = SortOrder.RECENT;
		Integer low = null;
		Integer high = null;

		if (NavigationUtils.getMinPrice(fragment.getActivity()) != null) {
			// A non-numeric stored price makes parseInt throw NumberFormatException out of run.
			low = Integer.parseInt(NavigationUtils.getMinPrice(fragment.getActivity()));
		}
		if (NavigationUtils.getMaxPrice(fragment.getActivity()) != null) {
			high = Integer.parseInt(NavigationUtils.getMaxPrice(fragment.getActivity()));
		}
		Integer category = NavigationUtils.getCategory(fragment.getActivity());
		// the next page starts after the checkins already loaded
		int offset = PlaceCheckinListFragment.checkins != null ? PlaceCheckinListFragment.checkins.size() : 0;
		params = new Bundle();
		// Example: with 10 checkins already loaded, offset 10 and count 10 request items 10
		// through 19.
		ApiClient.getInstance().addPaging(params, Integer.valueOf(offset), Integer.valueOf(10));
		try {
			// Location is chosen as in the first-page load: the custom LatLng when enabled,
			// otherwise the current device location, and neither when unavailable.
			if (fragment.useCustomLocation) {
				if (fragment.customLocation != null) {
					LatLng geoLoc = (LatLng) fragment.customLocation;
					ApiClient.getInstance().addLocation(params, Double.valueOf(geoLoc.latitude), Double.valueOf(geoLoc.longitude), null,
							null);
				}
			} else {
				Location geoLoc = LocationHelper.getCurrentLocation();
				if (geoLoc != null) {
					ApiClient.getInstance().addLocation(params, Double.valueOf(geoLoc.getLatitude()), Double.valueOf(geoLoc.getLongitude()),
							null, null);
				}
			}
		}
		catch (NullPointerException npe) {
		}
		ApiClient.getInstance().addFilters(params, listType, sort, null, low, high, category);
		params.putString("expandLevel", String.valueOf(1));

		// The next page of a keyword list is searched with the same keywords as the first.
		if ((fragment.listType != null) && (fragment.listType.equals("keywords"))) {
			SearchApi.getInstance().addKeywordParams(params, fragment.keyword, null, null, null);
		}

		boolean cancelLoad = true;
		try {
			ApiResponse response = ApiClient.getInstance().fetchCheckins(fragment.getActivity(), fragment.endpoint, params, false);
			// If no first page exists yet, the list is null, nothing is appended and success is
			// still posted.
			if (PlaceCheckinListFragment.checkins != null) {								
				synchronized (PlaceCheckinListFragment.checkins) {
					// Append only; unlike the first-page load, the existing entries are kept.
					PlaceCheckinListFragment.checkins.addAll(ApiClient.getInstance().parseCheckins(new JSONObject(response.getBody())).getCheckins());					
				}
			}
			cancelLoad = false;
			FragmentActivity activity = fragment.getActivity();
			if ((activity != null) && (fragment.isResumed()) && (!fragment.isFinishing)) {
				activity.runOnUiThread(new PlaceCheckinListRefreshSuccess(this));
			}
		}
		catch (JSONException e2) {
			cancelLoad = true;
		}
		catch (ApiException e3) {
			cancelLoad = true;
		}
		catch (ApiError e4) {
			cancelLoad = true;
		}
		catch (NullPointerException npe) {
			// Unlike the first-page load, a NullPointerException here also reports failure.
			cancelLoad = true;
		}
		if (cancelLoad) {
			// Failure is shown only while the fragment is attached, resumed and not finishing.
			if ((fragment.getActivity() != null) && (fragment.isResumed()) && (!fragment.isFinishing)) {
				fragment.getActivity().runOnUiThread(new PlaceCheckinListRefreshFailure(this));
			}
		}
	}
}
