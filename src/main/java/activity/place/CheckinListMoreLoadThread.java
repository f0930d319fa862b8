/*
 * Loads the next page of a user's check-ins on a background thread. It builds the same sort,
 * range, filter and location request as CheckinListLoadThread. It pages from the current size of
 * the shared static check-in list and appends the parsed items instead of replacing them. On
 * success it posts CheckinListMoreSuccessRunnable, and on a caught failure
 * CheckinListMoreErrorRunnable. Either one is posted only while the fragment is resumed and not
 * closing. No user request is made here.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.api.category.ApiClient;
import lib.api.category.ApiClient.DistanceRange;
import lib.api.category.ApiClient.SortOrder;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CheckinListMoreLoadThread extends Thread {
	final UserprofileCheckinedPlaceListFragment fragment;

	CheckinListMoreLoadThread(UserprofileCheckinedPlaceListFragment checkinedPlaceListFragment) {
		this.fragment = checkinedPlaceListFragment;
	}

	@SuppressLint({"UseValueOf"})
	public void run() {
		// Set only by a caught exception. Unlike the first-page load, an empty page is not treated
		// as an error.
		boolean haveError = false;
		SortOrder sort = SortOrder.RECENT;
		// The sort choice follows the first-page thread step for step, including saving the
		// popular and trending ids with NavigationUtils.setSortId.
		if (this.fragment.sortOrder != null) {
			if (this.fragment.sortOrder.equals("category")) {
				int sortViewID;
				sort = SortOrder.DISTANCE;
				if (fragment.getActivity() != null) {
					sortViewID = NavigationUtils.getSortId(fragment.getActivity());
				} else {
					sortViewID = R.id.sortDistance;
				}
				switch (sortViewID) {
					case R.id.sortDistance:
						SortOrder distanceSort = SortOrder.DISTANCE;
						break;
					case R.id.sortPopular:
						SortOrder popularSort = SortOrder.POPULAR;
						break;
					case R.id.sortTrending:
						SortOrder trendingSort = SortOrder.TRENDINGPOPULARITY;
						break;
					case R.id.sortNew:
						SortOrder newSort = SortOrder.RECENT;
						break;
				}
			} else if (this.fragment.sortOrder.equals("popular")) {
				sort = SortOrder.POPULAR;
				NavigationUtils.setSortId(fragment.getActivity(), R.id.sortPopular);
			} else if (this.fragment.sortOrder.equals("trending")) {
				sort = SortOrder.TRENDINGPOPULARITY;
				NavigationUtils.setSortId(fragment.getActivity(),R.id.sortTrending);
			} else if (this.fragment.sortOrder.equals("keywords")) {
				sort = SortOrder.DISTANCE;
			}
			// whatever was picked above, the request is always sorted by recency
			sort = SortOrder.RECENT;
		}
		// Starts at the 1 km range, and an unmatched range id keeps it.
		DistanceRange distanceType = DistanceRange.LESSTHAN_1KM;
		switch (NavigationUtils.getRangeId(fragment.getActivity())) {
			case R.id.range1KM:
				distanceType = DistanceRange.LESSTHAN_1KM;
				break;
			case R.id.range2KM:
				distanceType = DistanceRange._2KM;
				break;
			case R.id.range5KM:
				distanceType = DistanceRange._5KM;
				break;
			case R.id.range25KM:
				distanceType = DistanceRange._25KM;
				break;
			default:
				break;
		}
		// A stored filter that is not numeric makes Integer.parseInt throw NumberFormatException,
		// which is not caught here.
		Integer numberOfGroupMember = NavigationUtils.getGroupMemberFilter(fragment.getActivity()) != null
				? Integer.valueOf(Integer.parseInt(NavigationUtils.getGroupMemberFilter(fragment.getActivity())))
				: null;
		Integer numberOfDevice = NavigationUtils.getDeviceFilter(fragment.getActivity()) != null
				? Integer.valueOf(Integer.parseInt(NavigationUtils.getDeviceFilter(fragment.getActivity())))
				: null;
		Integer limit = new Integer(NavigationUtils.getLimit(fragment.getActivity()));
		// The offset is the number of items already held. With 20 check-ins loaded, the request
		// asks for 10 items starting at 20. A null list starts at 0.
		int offset;
		if (UserprofileCheckinedPlaceListFragment.checkins != null) {
			offset = UserprofileCheckinedPlaceListFragment.checkins.size();
		} else {
			offset = 0;
		}
		Bundle bundle = new Bundle();
		StreamManager.getInstance().addPagingParams(bundle, offset, 10);
		try {
			// The location comes from the fragment's extra as LatLng when hasMore is set, and from
			// the current device location otherwise. If that source is null, no location is added.
			if (fragment.hasMore) {
				if (fragment.extra != null) {
					LatLng latlng = (LatLng) fragment.extra;
					ApiClient.getInstance().addLocation(bundle, latlng.latitude, latlng.longitude, null, null);
				}
			} else {
				Location loc = LocationHelper.getCurrentLocation();
				if (loc != null) {
					ApiClient.getInstance().addLocation(bundle, loc.getLatitude(), loc.getLongitude(), null, null);
				}
			}
		} catch (NullPointerException e) {
		}
		ApiClient.getInstance().addFilters(bundle, fragment.userId, sort, distanceType, numberOfGroupMember,
				numberOfDevice, limit);
		bundle.putString("expandLevel", String.valueOf(2));
		// Keywords join the request only when userId is the literal "keywords".
		if (fragment.userId != null && fragment.userId.equals("keywords")) {
			SearchApi.getInstance().putKeywords(bundle, fragment.keyword, null, null, null);
		}
		try {
			ApiResponse response = FriendListApi.getInstance().getCheckinsByTime(fragment.getActivity(), true, bundle,
					fragment.label);
			// Appends under the list's lock, since the first-page thread may clear and refill the
			// same list. A null list is replaced by a new synchronized list holding just this
			// page.
			if (UserprofileCheckinedPlaceListFragment.checkins != null) {
				synchronized (UserprofileCheckinedPlaceListFragment.checkins) {
					UserprofileCheckinedPlaceListFragment.checkins.addAll(ApiClient.getInstance()
							.parseCheckins(new JSONObject(response.getBody())).getItems());
				}
			} else {
				UserprofileCheckinedPlaceListFragment.checkins = Collections.synchronizedList(ApiClient
						.getInstance().parseCheckins(new JSONObject(response.getBody())).getItems());
			}
			FragmentActivity activity = fragment.getActivity();
			if (activity != null && fragment.isResumed() && !fragment.isClosing) {
				activity.runOnUiThread(new CheckinListMoreSuccessRunnable(this));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			haveError = true;
		} catch (ApiException e3) {
			e3.printStackTrace();
			haveError = true;
		} catch (ApiError e4) {
			e4.printStackTrace();
			haveError = true;
		} catch (NullPointerException e5) {
			e5.printStackTrace();
			haveError = true;
		}
		// The error is shown only while the fragment is still resumed and not closing; otherwise
		// the failure is only printed.
		if (haveError && this.fragment.getActivity() != null && this.fragment.isResumed()
				&& !this.fragment.isClosing) {
			this.fragment.getActivity().runOnUiThread(new CheckinListMoreErrorRunnable(this));
		}
	}
}
