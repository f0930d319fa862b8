/*
 * Loads the first page of a user's check-ins on a background thread and hands the result to the UI
 * thread. It builds one request Bundle from the fragment's sort, range and filter settings plus an
 * optional location. It fills the static check-in list shared with the fragment, replacing its
 * contents, and then fetches the user into the static currentUser. On success it posts
 * CheckinListSuccessRunnable. On a caught failure or an empty result it hides loading and posts
 * CheckinListEmptyRunnable. With an empty page both may be queued, success first, and then the
 * empty state hides the list again.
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
import lib.api.model.User;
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

/**
 * The fragment whose settings drive the request and whose views and state the posted runnables
 * update.
 */
class CheckinListLoadThread extends Thread {
	final UserprofileCheckinedPlaceListFragment fragment;

	CheckinListLoadThread(UserprofileCheckinedPlaceListFragment checkinedPlaceListFragment) {
		this.fragment = checkinedPlaceListFragment;
	}

	@SuppressLint({"UseValueOf"})
	public void run() {
		// Set by any caught exception or by an empty result, and it decides whether the
		// empty-state runnable is posted.
		boolean haveError = false;
		SortOrder sort = SortOrder.RECENT;
		// A null sortOrder keeps RECENT. For "popular" and "trending" the matching id is also
		// stored with NavigationUtils.setSortId for the fragment's activity.
		if (this.fragment.sortOrder != null) {
			if (this.fragment.sortOrder.equals("category")) {
				int sortViewID;
				sort = SortOrder.DISTANCE;
				// Without an activity the stored sort id cannot be read, so the distance id is
				// used in its place.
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
				NavigationUtils.setSortId(fragment.getActivity(), R.id.sortTrending);
			} else if (this.fragment.sortOrder.equals("keywords")) {
				sort = SortOrder.DISTANCE;
			}
			// whatever was picked above, the request is always sorted by recency
			sort = SortOrder.RECENT;
		}
		// Starts at the 1 km range, and a range id that matches none of the four cases keeps that
		// value.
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
		// Each filter is read twice, once for the null check and once to parse. A stored value
		// that is not a number makes Integer.parseInt throw NumberFormatException, which this
		// method does not catch.
		Integer numberOfGroupMember = NavigationUtils.getGroupMemberFilter(fragment.getActivity()) != null
				? Integer.valueOf(Integer.parseInt(NavigationUtils.getGroupMemberFilter(fragment.getActivity())))
				: null;
		Integer numberOfDevice = NavigationUtils.getDeviceFilter(fragment.getActivity()) != null
				? Integer.valueOf(Integer.parseInt(NavigationUtils.getDeviceFilter(fragment.getActivity())))
				: null;
		Integer limit = new Integer(NavigationUtils.getLimit(fragment.getActivity()));
		Bundle params = new Bundle();
		// The first page always asks for offset 0 and count 10, whatever the next-page thread has
		// appended before.
		StreamManager.getInstance().addPagingParams(params, 0, 10);
		try {
			// When hasMore is set, the location comes from the fragment's extra cast to LatLng.
			// Otherwise the device's current location is used. If that source is null, no location
			// is added.
			if (fragment.hasMore) {
				if (fragment.extra != null) {
					LatLng latlng = (LatLng) fragment.extra;
					ApiClient.getInstance().addLocation(params, Double.valueOf(latlng.latitude),
							Double.valueOf(latlng.longitude), null, null);
				}
			} else {
				Location loc = LocationHelper.getCurrentLocation();
				if (loc != null) {
					ApiClient.getInstance().addLocation(params, loc.getLatitude(), loc.getLongitude(), null, null);
				}
			}
		} catch (NullPointerException e) {
		}
		ApiClient.getInstance().addFilters(params, fragment.userId, sort, distanceType, numberOfGroupMember,
				numberOfDevice, limit);
		// The check-in request uses expandLevel 2, while the user request below uses 3.
		params.putString("expandLevel", String.valueOf(2));
		// Keywords are added only when userId equals the literal "keywords".
		if (fragment.userId != null && fragment.userId.equals("keywords")) {
			SearchApi.getInstance().putKeywords(params, fragment.keyword, null, null, null);
		}
		try {
			Bundle bundle = params;
			ApiResponse response = FriendListApi.getInstance().getCheckinsByTime(fragment.getActivity(), true, bundle,
					fragment.label);
			// The list is shared with the fragment and with CheckinListMoreLoadThread, so an
			// existing list is cleared and refilled while holding its own lock. A new synchronized
			// list is created only when the field is still null.
			if (UserprofileCheckinedPlaceListFragment.checkins != null) {
				synchronized (UserprofileCheckinedPlaceListFragment.checkins) {
					UserprofileCheckinedPlaceListFragment.checkins.clear();
					UserprofileCheckinedPlaceListFragment.checkins.addAll(ApiClient.getInstance()
							.parseCheckins(new JSONObject(response.getBody())).getItems());
				}
			} else {
				UserprofileCheckinedPlaceListFragment.checkins = Collections.synchronizedList(ApiClient
						.getInstance().parseCheckins(new JSONObject(response.getBody())).getItems());
			}
			String photo = fragment.label;
			Bundle requestBundle = new Bundle();
			requestBundle.putString("expandLevel", String.valueOf(3));
			ApiResponse userResponse = FriendListApi.getInstance().getUser(fragment.getActivity(), true,
					requestBundle, photo);
			// currentUser is replaced only when the user request succeeded.
			if (userResponse.isSuccess()) {
				UserprofileCheckinedPlaceListFragment.currentUser = new User(
						new JSONObject(userResponse.getBody()));
			}
			FragmentActivity activity = fragment.getActivity();
			// The success runnable is posted only while the fragment is resumed and not closing,
			// so a screen that is leaving is not updated.
			if (activity != null && fragment.isResumed() && !fragment.isClosing) {
				activity.runOnUiThread(new CheckinListSuccessRunnable(this));
			}
			// An empty first page shows the no-data message as a failure does.
			haveError = UserprofileCheckinedPlaceListFragment.checkins.isEmpty();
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
		} catch (org.apache.http.impl.cookie.DateParseException e6) {
			e6.printStackTrace();
			haveError = true;
		}
		// hideLoading runs here on the worker thread before the empty state is posted. The empty
		// state needs only a non-null activity, not a resumed fragment.
		if (haveError) {
			this.fragment.hideLoading();
			FragmentActivity activity = this.fragment.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new CheckinListEmptyRunnable(this));
			}
		}
	}
}
