/*
 * Loads the first page of a user's reviews on a background thread. It builds a request with fixed
 * paging, an optional location and optional keywords. It fetches the reviews into the fragment's
 * static reviewedPlaces list and the user into userProfile, then posts ReviewListSuccessRunnable
 * to the UI thread. A caught failure or an empty result hides loading and posts
 * ReviewListEmptyRunnable.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.api.model.User;
import lib.api.category.ApiClient;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewListLoadThread2 extends Thread {
	final UserprofileReviewedPlaceListFragment fragment;

	ReviewListLoadThread2(UserprofileReviewedPlaceListFragment reviewedPlaceListFragment) {
		this.fragment = reviewedPlaceListFragment;
	}

	public void run() {
		// Set by a caught exception or by an empty review list.
		boolean haveError = false;
		Bundle params = new Bundle();
		// Always requests offset 0 and count 10.
		StreamManager.getInstance().addPagingParams(params, Integer.valueOf(0), Integer.valueOf(10));
		try {
			// While loadingMore is set, the location comes from pendingData cast to LatLng;
			// otherwise it comes from the device's current location. A null source adds no
			// location.
			if (fragment.loadingMore) {
				if (fragment.pendingData != null) {
					LatLng latlng = (LatLng) fragment.pendingData;
					ApiClient.getInstance().addLocation(params, Double.valueOf(latlng.latitude),
							Double.valueOf(latlng.longitude), null, null);
				}
			} else {
				Location loc = LocationHelper.getCurrentLocation();
				if (loc != null) {
					ApiClient.getInstance().addLocation(params, Double.valueOf(loc.getLatitude()),
							Double.valueOf(loc.getLongitude()), null, null);
				}
			}
		} catch (NullPointerException e) {
		}
		// Unlike the check-in threads, no sort, range or filter values are added. Only expandLevel
		// 3 and, when userId is the literal "keywords", the query go in.
		params.putString("expandLevel", String.valueOf(3));
		if (fragment.userId != null && fragment.userId.equals("keywords")) {
			SearchApi.getInstance().putKeywords(params, fragment.query, null, null, null);
		}
		try {
			ApiResponse response = FriendListApi.getInstance().getReviewsByTime(fragment.getActivity(), false, params,
					fragment.userName);
			// An existing list is cleared and refilled under its own lock, so readers
			// synchronizing on it never see a half-filled list. A null list is replaced by a new
			// synchronized list.
			if (UserprofileReviewedPlaceListFragment.reviewedPlaces != null) {
				synchronized (UserprofileReviewedPlaceListFragment.reviewedPlaces) {
					UserprofileReviewedPlaceListFragment.reviewedPlaces.clear();
					UserprofileReviewedPlaceListFragment.reviewedPlaces.addAll(ApiClient.getInstance()
							.parseReviews(new JSONObject(response.getBody())).getItems());
				}
			} else {
				fragment.reviewedPlaces = Collections.synchronizedList(ApiClient.getInstance()
						.parseReviews(new JSONObject(response.getBody())).getItems());
			}
			String photo = fragment.userName;
			Bundle requestBundle = new Bundle();
			requestBundle.putString("expandLevel", String.valueOf(3));
			ApiResponse userResponse = FriendListApi.getInstance().getUser(fragment.getActivity(), true,
					requestBundle, photo);
			// userProfile is replaced only when the user request succeeded.
			if (userResponse.isSuccess()) {
				fragment.userProfile = new User(new JSONObject(userResponse.getBody()));
			}
			FragmentActivity activity = fragment.getActivity();
			// Posting is skipped when the activity is gone, the fragment is not resumed, or
			// refreshing is set.
			if (!(activity == null || !fragment.isResumed() || fragment.refreshing)) {
				activity.runOnUiThread(new ReviewListSuccessRunnable(this));
			}
			// An empty first page shows the no-data message as a failure does.
			haveError = UserprofileReviewedPlaceListFragment.reviewedPlaces.isEmpty();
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
		// The empty state needs only a live activity. It is posted even when the success runnable
		// was skipped, and after it when both were queued.
		if (haveError) {
			fragment.hideLoading();
			FragmentActivity activity = fragment.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new ReviewListEmptyRunnable(this));
			}
		}
	}
}
