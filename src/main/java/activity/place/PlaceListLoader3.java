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
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background loader that fetches the next page of the user's reviewed places, appends it to the
 * shared reviewedPlaces list and then reports back on the UI thread.
 */
class PlaceListLoader3 extends Thread {
    final UserprofileReviewedPlaceListFragment fragment;

    PlaceListLoader3(UserprofileReviewedPlaceListFragment placeListFragment1) {
        this.fragment = placeListFragment1;
    }

    @Override
    public void run() {
        // Set by any caught failure. The error runnable is posted only after the try block, and
        // only if the fragment can still show it.
        boolean showErrorMessage = false;

        // Stays RECENT when no sort order is set or it matches none of the names below.
        ApiClient.Sort sort = ApiClient.Sort.RECENT;
        if (this.fragment.sortOrder != null) {
            if (this.fragment.sortOrder.equals("category")) {
                sort = ApiClient.Sort.DISTANCE;
                // Falls back to the distance id when the fragment is detached, so the stored sort
                // id is only read with an activity.
                int sortId = this.fragment.getActivity() != null ? NavigationUtils.getSortId(this.fragment.getActivity()) : R.id.sortDistance;
                switch (sortId) {
                    case R.id.sortDistance:
                        ApiClient.Sort sortOrder = ApiClient.Sort.DISTANCE;
                        break;
                    case R.id.sortNew:
                        ApiClient.Sort sortOrder2 = ApiClient.Sort.RECENT;
                        break;
                    case R.id.sortPopular:
                        ApiClient.Sort sortOrder3 = ApiClient.Sort.POPULAR;
                        break;
                    case R.id.sortTrending:
                        ApiClient.Sort sortOrder4 = ApiClient.Sort.TRENDINGPOPULARITY;
                        break;
                }
            } else if (this.fragment.sortOrder.equals("popular")) {
                sort = ApiClient.Sort.POPULAR;
                NavigationUtils.setSortId(this.fragment.getActivity(), R.id.sortPopular);
            } else if (this.fragment.sortOrder.equals("trending")) {
                sort = ApiClient.Sort.TRENDINGPOPULARITY;
                NavigationUtils.setSortId(this.fragment.getActivity(), R.id.sortTrending);
            } else if (this.fragment.sortOrder.equals("keywords")) {
                sort = ApiClient.Sort.DISTANCE;
            }
        }
        // the request always asks for the most recent entries
        ApiClient.Sort sort2 = ApiClient.Sort.RECENT;

        // Stays at under 1 km when the stored range id matches none of the cases.
        ApiClient.Range range = ApiClient.Range.LESSTHAN_1KM;
        switch (NavigationUtils.getRangeId(this.fragment.getActivity())) {
            case R.id.range1KM:
                range = ApiClient.Range.LESSTHAN_1KM;
                break;
            case R.id.range2KM:
                range = ApiClient.Range._2KM;
                break;
            case R.id.range5KM:
                range = ApiClient.Range._5KM;
                break;
            case R.id.range25KM:
                range = ApiClient.Range._25KM;
                break;
        }

        Integer minExpandLevel;
        // Null means no level filter. A stored value that is not a number makes parseInt throw
        // NumberFormatException.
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
        Integer categoryId = NavigationUtils.getCategoryId(this.fragment.getActivity());
        int offset = 0;
        // The offset is the number of places already loaded, so each run asks for the next 10. For
        // example, 30 loaded places give offset 30 and page size 10.
        if (UserprofileReviewedPlaceListFragment.reviewedPlaces != null) {
            offset = UserprofileReviewedPlaceListFragment.reviewedPlaces.size();
        }

        Bundle options = new Bundle();
        ApiClient.getInstance().setPaging(options, Integer.valueOf(offset), Integer.valueOf(10));
        // When loading more, the location comes from pendingData rather than the last device fix.
        // A NullPointerException here is swallowed, so the request still goes out without
        // coordinates.
        try {
            if (this.fragment.loadingMore) {
                if (this.fragment.pendingData != null) {
                    LatLng latLng = (LatLng) this.fragment.pendingData;
                    ApiClient.getInstance().setLocation(options, Double.valueOf(latLng.latitude), Double.valueOf(latLng.longitude), null, null);
                }
            } else {
                Location location = LocationHelper.getLastLocation();
                if (location != null) {
                    ApiClient.getInstance().setLocation(options, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), null, null);
                }
            }
        } catch (NullPointerException e) {
        }

        ApiClient.getInstance().setFilters(options, fragment.userId, sort2, range, minExpandLevel, maxExpandLevel, categoryId);
        // expandLevel is always sent as "3", after the filters are set.
        options.putString("expandLevel", String.valueOf(3));
        // Keywords are added only when userId equals "keywords".
        if(fragment.userId !=null && fragment.userId.equals("keywords")){
            SearchApi.getInstance().setKeywords(options,fragment.query,null,null,null);
        }
        try {
            ApiResponse followList = FriendListApi.getInstance().getReviewedPlaces(this.fragment.getActivity(), false, options,fragment.userName);
            if (!(UserprofileReviewedPlaceListFragment.reviewedPlaces == null)) {
                // The append holds the lock on the static list. When the list is null, the parsed
                // page is dropped.
                synchronized (UserprofileReviewedPlaceListFragment.reviewedPlaces) {
                    UserprofileReviewedPlaceListFragment.reviewedPlaces.addAll(FriendListApi.getInstance().parse(new JSONObject((String) followList.getBody())).getItems());
                }
            }
            FragmentActivity activity = fragment.getActivity();
            // Posted only if the fragment is attached, resumed and not refreshing, so results are
            // not drawn on a detached or resetting screen.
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
        // Uses the same guard as the success path.
        if (showErrorMessage && fragment.getActivity() != null && fragment.isResumed() && !fragment.refreshing) {
            this.fragment.getActivity().runOnUiThread(new LoadFailureRunnable(this));
        }
    }
}
