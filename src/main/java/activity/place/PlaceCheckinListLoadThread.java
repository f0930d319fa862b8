/*
 * Background thread that loads the first page of checkins for a PlaceCheckinListFragment. It reads
 * price bounds and category from the navigation settings, adds paging, location, filters and
 * optional keyword params to a Bundle, and fetches from the fragment's endpoint. The parsed
 * checkins replace the contents of the shared static list in place. A success or finish runnable
 * is then posted to the UI thread only while the fragment is attached, resumed and not finishing.
 * When finishOnError is set, a failure also removes the fragment.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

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

class PlaceCheckinListLoadThread extends Thread {

	/**
	 * Source of list type, location settings, keyword and endpoint for the request; the posted
	 * runnables reach the fragment through this field.
	 */
	final PlaceCheckinListFragment fragment;
	/**
	 * When true, a failed load removes the fragment and pops its back stack instead of leaving the
	 * list on screen.
	 */
	private final boolean finishOnError;

	PlaceCheckinListLoadThread(PlaceCheckinListFragment fragment, boolean finishOnError) {
		this.fragment = fragment;
		this.finishOnError = finishOnError;
	}

	@Override
	public void run() {
		Bundle params;
		String listType = fragment.listType;
		SortOrder sort = SortOrder.RECENT;
		Integer low = null;
		Integer high = null;
		if (NavigationUtils.getMinPrice(fragment.getActivity()) != null) {
			// Price bounds are stored as strings; a non-numeric value makes parseInt throw
			// NumberFormatException out of run.
			low = Integer.parseInt(NavigationUtils.getMinPrice(fragment.getActivity()));
		}
		if (NavigationUtils.getMaxPrice(fragment.getActivity()) != null) {
			high = Integer.parseInt(NavigationUtils.getMaxPrice(fragment.getActivity()));
		}
		Integer category = NavigationUtils.getCategory(fragment.getActivity());
		params = new Bundle();
		// Always the first page: offset 0, ten items.
		ApiClient.getInstance().addPaging(params, Integer.valueOf(0), Integer.valueOf(10));
		try {
			// With custom location on but customLocation null, no coordinates are added and the
			// request still proceeds.
			if (fragment.useCustomLocation) {
				if (fragment.customLocation != null) {
					// customLocation must hold a LatLng whenever custom location is on, or this
					// cast throws.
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
		// checkins are listed without a distance range
		ApiClient.getInstance().addFilters(params, listType, sort, null, low, high, category);
		// Checkin loaders ask for expandLevel 1; the place list asks for 4.
		params.putString("expandLevel", String.valueOf(1));

		// Keyword lists also send the fragment's keyword, so the page matches the search.
		if ((fragment.listType != null) && (fragment.listType.equals("keywords"))) {
			SearchApi.getInstance().addKeywordParams(params, fragment.keyword, null, null, null);
		}
		
		// Stays true on every exception path and becomes false only after the list is updated and
		// the success post is attempted.
		boolean cancelLoad = true;
		try {
			ApiResponse response = 
					ApiClient.getInstance().fetchCheckins(fragment.getActivity(), fragment.endpoint, params, false);
			if (PlaceCheckinListFragment.checkins != null) {								
				// Holding the list's lock makes the append-and-clear one step for any other code
				// that synchronizes on the same list, such as the row click listeners.
				synchronized (PlaceCheckinListFragment.checkins) {
					// The old size marks where the old entries end. Example: with 10 old and 8 new
					// entries the list grows to 18, and clearing indices 0 to 9 leaves the 8 new
					// ones. Because the list object stays the same, any holder of the reference
					// sees the new page.
					int oldSize = PlaceCheckinListFragment.checkins.size();
					PlaceCheckinListFragment.checkins.addAll(ApiClient.getInstance().parseCheckins(
							new JSONObject(response.getBody())).getCheckins());
					PlaceCheckinListFragment.checkins.subList(0, oldSize).clear();
				}
			}
			else {
				// The first load creates the shared list, wrapped so that single calls on it are
				// synchronized.
				PlaceCheckinListFragment.checkins = Collections.synchronizedList(ApiClient
                        .getInstance().parseCheckins(new JSONObject(response.getBody()))
						.getCheckins());
			}
			FragmentActivity activity = fragment.getActivity();
			// The UI is touched only while the fragment is attached, resumed and not finishing;
			// otherwise the new data stays in the shared list without a redraw.
			if ((activity != null) && (fragment.isResumed()) && (!fragment.isFinishing)) {
				activity.runOnUiThread(new PlaceCheckinListLoadSuccess(this));
			}
			cancelLoad = false;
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
		}
		if (cancelLoad) {
			FragmentActivity activity = fragment.getActivity();
			// The same attachment check guards the failure path, so a detached fragment is never
			// removed from here.
			if ((activity != null) && (fragment.isResumed()) && (!fragment.isFinishing)) {
				activity.runOnUiThread(new PlaceCheckinListLoadFinish(this, this.finishOnError));
				if (this.finishOnError) {
					// Removes the fragment, then pops the back-stack entry named
					// PlaceCheckinListFragment and every entry above it.
					fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
					fragment.getFragmentManager().popBackStack("PlaceCheckinListFragment",
																FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}
}
