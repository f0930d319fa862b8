/*
 * Background loader that fetches the next page of a user's reviews and appends them to the
 * fragment's shared static reviewedPlaces list. It builds one request Bundle in order: paging,
 * then location, filters, a fixed expand level and optional keywords. It then calls
 * getReviewsByTime, parses the body and adds the items while holding a lock on the list. The
 * outcome reaches the UI thread through LoadSuccessRunnable2 or LoadFailureRunnable, each posted
 * only while the fragment is attached, resumed and not refreshing.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceListLoader3 extends Thread {
    final UserprofileReviewedPlaceListFragment fragment;

    PlaceListLoader3(UserprofileReviewedPlaceListFragment placeListFragment1) {
        this.fragment = placeListFragment1;
    }

    @Override
    public void run() {
        boolean showErrorMessage = false;

        ApiClient.SortOrder sort = ApiClient.SortOrder.RECENT;
        // A null or unrecognised sortOrder keeps RECENT. For "popular" and "trending", the
        // matching sort menu id is also saved through NavigationUtils, so the stored selection
        // follows sortOrder.
        if (this.fragment.sortOrder != null) {
            if (this.fragment.sortOrder.equals("category")) {
                sort = ApiClient.SortOrder.DISTANCE;
                // Without an activity the stored sort id cannot be read, so the distance sort id
                // is assumed.
                int sortId = this.fragment.getActivity() != null ? NavigationUtils.getSortId(this.fragment.getActivity()) : R.id.sortDistance;
                switch (sortId) {
                    case R.id.sortDistance:
                        ApiClient.SortOrder sortOrder = ApiClient.SortOrder.DISTANCE;
                        break;
                    case R.id.sortNew:
                        ApiClient.SortOrder sortOrder2 = ApiClient.SortOrder.RECENT;
                        break;
                    case R.id.sortPopular:
                        ApiClient.SortOrder sortOrder3 = ApiClient.SortOrder.POPULAR;
                        break;
                    case R.id.sortTrending:
                        ApiClient.SortOrder sortOrder4 = ApiClient.SortOrder.TRENDINGPOPULARITY;
                        break;
                }
            } else if (this.fragment.sortOrder.equals("popular")) {
                sort = ApiClient.SortOrder.POPULAR;
                NavigationUtils.setSortId(this.fragment.getActivity(), R.id.sortPopular);
            } else if (this.fragment.sortOrder.equals("trending")) {
                sort = ApiClient.SortOrder.TRENDINGPOPULARITY;
                NavigationUtils.setSortId(this.fragment.getActivity(), R.id.sortTrending);
            } else if (this.fragment.sortOrder.equals("keywords")) {
                sort = ApiClient.SortOrder.DISTANCE;
            }
        }
        // the request always asks for the most recent entries
        ApiClient.SortOrder sort2 = ApiClient.SortOrder.RECENT;

        ApiClient.DistanceRange range = ApiClient.DistanceRange.LESSTHAN_1KM;
        // Any stored id other than the four range items keeps the 1 km default.
        switch (NavigationUtils.getRangeId(this.fragment.getActivity())) {
            case R.id.range1KM:
                range = ApiClient.DistanceRange.LESSTHAN_1KM;
                break;
            case R.id.range2KM:
                range = ApiClient.DistanceRange._2KM;
                break;
            case R.id.range5KM:
                range = ApiClient.DistanceRange._5KM;
                break;
            case R.id.range25KM:
                range = ApiClient.DistanceRange._25KM;
                break;
        }

        Integer minExpandLevel;
        // Expand levels are stored as strings and parsed to integers; a missing value is passed to
        // addFilters as null.
        if (NavigationUtils.getMinExpandLevel(this.fragment.getActivity()) != null) {
            minExpandLevel = Integer.parseInt(NavigationUtils.getMinExpandLevel(this.fragment.getActivity()));
        } else {
            minExpandLevel = null;
        }
        Integer maxExpandLevel;
        if (NavigationUtils.getMaxExpandLevel(this.fragment.getActivity()) != null) {
            maxExpandLevel = Integer.parseInt(NavigationUtils.getMaxExpandLevel(this.fragment.getActivity()));
        } else {
            maxExpandLevel = null;
        }
        String c = NavigationUtils.getCategoryId(this.fragment.getActivity());
        // The category id is handled the same way: a stored "12" becomes 12, and an absent one
        // becomes null.
        Integer categoryId = c == null ? null : Integer.valueOf(c);
        // Paging resumes after what is already loaded. With 20 reviews in the list, the request
        // asks for offset 20 and limit 10, which is items 20 to 29. A null list starts at offset
        // 0.
        int offset = 0;
        if (UserprofileReviewedPlaceListFragment.reviewedPlaces != null) {
            offset = UserprofileReviewedPlaceListFragment.reviewedPlaces.size();
        }

        Bundle options = new Bundle();
        StreamManager.getInstance().addPagingParams(options, Integer.valueOf(offset), Integer.valueOf(10));
        try {
            // When loading more, the coordinates held in pendingData, cast to LatLng, are sent.
            // Otherwise the device's current location is sent. If neither is available, or reading
            // them throws a NullPointerException, the request goes out without coordinates.
            if (this.fragment.loadingMore) {
                if (this.fragment.pendingData != null) {
                    LatLng latLng = (LatLng) this.fragment.pendingData;
                    ApiClient.getInstance().addLocation(options, Double.valueOf(latLng.latitude), Double.valueOf(latLng.longitude), null, null);
                }
            } else {
                Location location = LocationHelper.getCurrentLocation();
                if (location != null) {
                    ApiClient.getInstance().addLocation(options, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), null, null);
                }
            }
        } catch (NullPointerException e) {
        }

        // The filters always carry the RECENT sort from sort2, along with the user id, range,
        // expand bounds and category worked out above.
        ApiClient.getInstance().addFilters(options, fragment.userId, sort2, range, minExpandLevel, maxExpandLevel, categoryId);
        // The expand level is fixed at 3 and is written after the filters are added.
        options.putString("expandLevel", String.valueOf(3));
        // Keywords from fragment.query are added only when userId is the literal string
        // "keywords".
        if(fragment.userId !=null && fragment.userId.equals("keywords")){
            SearchApi.getInstance().putKeywords(options,fragment.query,null,null,null);
        }
        try {
            ApiResponse followList = FriendListApi.getInstance().getReviewsByTime(this.fragment.getActivity(), false, options,fragment.userName);
            // With a null list the parsed page is not stored, but the success callback can still
            // be posted. The lock keeps other threads that synchronize on the list out while
            // addAll runs.
            if (!(UserprofileReviewedPlaceListFragment.reviewedPlaces == null)) {
                synchronized (UserprofileReviewedPlaceListFragment.reviewedPlaces) {
                    UserprofileReviewedPlaceListFragment.reviewedPlaces.addAll(ApiClient.getInstance().parseReviews(new JSONObject(followList.getBody())).getItems());
                }
            }
            FragmentActivity activity = fragment.getActivity();
            // Posting is skipped if the fragment is detached, not resumed or refreshing; any items
            // already appended stay in the list either way.
            if (!(activity == null || !fragment.isResumed() || fragment.refreshing)) {
                activity.runOnUiThread(new LoadSuccessRunnable2(this));
            }
        } catch (JSONException jsonException) {
            showErrorMessage = true;
        } catch (ApiException e2) {
            showErrorMessage = true;
        } catch (ApiError e3) {
            showErrorMessage = true;
        } catch (NullPointerException e4) {
            showErrorMessage = true;
        }
        // The failure callback uses the same attached, resumed and not-refreshing conditions as
        // the success one.
        if (showErrorMessage && fragment.getActivity() != null && fragment.isResumed() && !fragment.refreshing) {
            this.fragment.getActivity().runOnUiThread(new LoadFailureRunnable(this));
        }
    }
}
