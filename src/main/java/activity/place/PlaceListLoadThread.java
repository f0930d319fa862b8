/*
 * Background thread that loads the first page of places for a NewsFeedListFragment. It turns the
 * saved sort, range, price and category settings and the list type into SortOrder and Range
 * filters, then adds paging and location. It fetches the stream and replaces the contents of the
 * shared static feed list in place. A refresh or finish task is posted to the UI thread only while
 * the fragment is attached, resumed and not finishing. When finishOnError is set, a failure also
 * removes the fragment.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.category.ApiClient.Range;
import lib.api.category.ApiClient.SortOrder;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

class PlaceListLoadThread extends Thread {

	final NewsFeedListFragment fragment;
	/**
	 * When true, a failed load removes the fragment and pops its back stack.
	 */
	private final boolean finishOnError;

	PlaceListLoadThread(NewsFeedListFragment fragment, boolean finishOnError) {
		this.fragment = fragment;
		this.finishOnError = finishOnError;
	}

	@Override
	public void run() {
		Bundle params;
		String searchQuery;
		// Distance is the default when listType is null or matches none of the three handled
		// values.
		SortOrder sortOption = SortOrder.DISTANCE;
		if (this.fragment.listType != null) {
			if (this.fragment.listType.equals("category")) {
				sortOption = SortOrder.DISTANCE;
                // Category lists take their order from the saved sort id. A detached fragment
                // falls back to distance, and an unknown id keeps the default.
                switch (fragment.getActivity() != null ? NavigationUtils.getSortOption(this.fragment.getActivity()) : R.id.sortDistance) {
					case R.id.sortDistance:
						sortOption = SortOrder.DISTANCE;
						break;
					case R.id.sortPopular:
						sortOption = SortOrder.POPULAR;
						break;
					case R.id.sortTrending:
						sortOption = SortOrder.TRENDINGPOPULARITY;
						break;
					case R.id.sortNew:
						sortOption = SortOrder.RECENT;
						break;
				}
            } else if (this.fragment.listType.equals("popular")) {
				// Popular and trending lists fix their order and save it as the sort selection, so
				// later getSortOption reads return it.
				sortOption = SortOrder.POPULAR;
                NavigationUtils.setSortOption(this.fragment.getActivity(), R.id.sortPopular);
			} else if (this.fragment.listType.equals("trending")) {
				sortOption = SortOrder.TRENDINGPOPULARITY;
                NavigationUtils.setSortOption(this.fragment.getActivity(), R.id.sortTrending);
			}
		}

        searchQuery = this.fragment.query;
	    // Under 1 km is the default, also kept when the saved range id matches none of the four
	    // cases.
	    Range searchRange = Range.LESSTHAN_1KM;

		int currentRange = NavigationUtils.getRange(this.fragment.getActivity());
		switch (currentRange) {
		case R.id.range1KM:
			searchRange = Range.LESSTHAN_1KM;
			break;
		case R.id.range2KM:
			searchRange = Range._2KM;
			break;
		case R.id.range5KM:
			searchRange = Range._5KM;
			break;
		case R.id.range25KM:
			searchRange = Range._25KM;
			break;
		}

		Integer lowPrice = null;
		Integer highPrice = null;
		if (NavigationUtils.getMinPrice(this.fragment.getActivity()) != null) {
			// A non-numeric stored price makes parseInt throw NumberFormatException out of run.
			lowPrice = Integer.parseInt(NavigationUtils.getMinPrice(this.fragment.getActivity()));
		}
		if (NavigationUtils.getMaxPrice(this.fragment.getActivity()) != null) {
			highPrice = Integer.parseInt(NavigationUtils.getMaxPrice(this.fragment.getActivity()));
		}
		Integer category = NavigationUtils.getCategory(this.fragment.getActivity());
		params = new Bundle();
		// First page of 20 places, against 10 in the checkin loaders.
		ApiClient.getInstance().addPaging(params, Integer.valueOf(0), Integer.valueOf(20));
		try {
			// Location is the custom LatLng when enabled, otherwise the current device location,
			// and omitted when unavailable.
			if (this.fragment.useCustomLocation) {
				if (this.fragment.customLocation != null) {
					LatLng geoLoc = (LatLng) this.fragment.customLocation;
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
		// The fragment's query fills the slot where the checkin loaders pass their list type, and
		// the range filter is included here.
		ApiClient.getInstance().addFilters(params, searchQuery, sortOption, searchRange, lowPrice, highPrice, category);
		// expandLevel 4, against 1 in the checkin loaders.
		params.putString("expandLevel", String.valueOf(4));

		// Stays true on every exception path and becomes false only after the list is updated and
		// the refresh post is attempted.
		boolean cancelLoad = true;
		try {
			ApiResponse response = StreamManager.getInstance().fetchStream(this.fragment.getActivity(), true, params);
			if (NewsFeedListFragment.feedItems != null) {
				synchronized (NewsFeedListFragment.feedItems) {
					// Append then clear the old prefix: 20 old plus 15 new gives 35, and clearing
					// indices 0 to 19 leaves the 15 new entries in the same list object.
					int oldSize = NewsFeedListFragment.feedItems.size();
					NewsFeedListFragment.feedItems.addAll(StreamManager.getInstance().parseStream(new JSONObject(response.getBody())).getPlaces());
					NewsFeedListFragment.feedItems.subList(0, oldSize).clear();
				}
			} else {
                // The first load creates the shared list, wrapped so that single calls are
                // synchronized.
                NewsFeedListFragment.feedItems = Collections.synchronizedList(StreamManager
                        .getInstance().parseStream(new JSONObject(response.getBody())).getPlaces());
            }
			FragmentActivity activity = this.fragment.getActivity();
			// The UI is refreshed only while the fragment is attached, resumed and not finishing.
			if ((activity != null) && (this.fragment.isResumed()) && (!this.fragment.isFinishing)) {
				activity.runOnUiThread(new RefreshPlaceRunnable(this));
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
			FragmentActivity activity = this.fragment.getActivity();
			if ((activity != null) && (this.fragment.isResumed()) && (!this.fragment.isFinishing)) {
				// The finish task also receives finishOnError.
				activity.runOnUiThread(new ReviewRefreshFinishTask(this, this.finishOnError));
				if (this.finishOnError) {
					// Removes the fragment, then pops the back-stack entry named PlaceListFragment
					// and every entry above it.
					this.fragment.getFragmentManager().beginTransaction().remove(this.fragment).commit();
					this.fragment.getFragmentManager().popBackStack("PlaceListFragment",
																FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}
}
