/*
 * Background thread that reloads the first page of reviews, 10 items from offset 0, and replaces
 * the contents of the static shared list. It builds its parameters like ReviewLoadMoreThread, with
 * the same hour, category, location and place filter rules. It also adds default params, requests
 * expandLevel 3, and adds keyword search terms from fragment.filter when placeId is "keywords". On
 * success it posts ReviewRefreshSuccessTask. On any caught failure it posts ReviewRefreshEndTask
 * carrying removeFragment. Both tasks are posted only while the fragment is attached, resumed and
 * not cancelled.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewRefreshThread extends Thread {
    final PlaceReviewListFragment fragment;
    private final boolean removeFragment;

    ReviewRefreshThread(final PlaceReviewListFragment fragment, final boolean removeFragment) {
        this.fragment = fragment;
        this.removeFragment = removeFragment;
    }

    @Override
    public void run() {
        final ApiClient.SortOrder order = ApiClient.SortOrder.RECENT;
        Integer startHour = null;
        Integer endHour = null;
        if (NavigationUtils.getStartHour(fragment.getActivity()) != null) {
            startHour = Integer.parseInt(NavigationUtils.getStartHour(fragment.getActivity()));
        }
        if (NavigationUtils.getEndHour(fragment.getActivity()) != null) {
            endHour = Integer.parseInt(NavigationUtils.getEndHour(fragment.getActivity()));
        }
        // Failure is the starting assumption: failed begins true and is cleared only after a
        // response has been fetched and stored.
        final boolean exception = true;
        final String categoryId = NavigationUtils.getCategoryId(fragment.getActivity());
        final Integer category = categoryId == null ? null : Integer.valueOf(categoryId);
        final Bundle parameters = new Bundle();
        StreamManager.getInstance().addPagingParams(parameters, 0, 10);
        try {
            if (fragment.isLoading) {
                if (fragment.lock != null) {
                    final LatLng latLng = (LatLng) fragment.lock;
                    ApiClient.getInstance().addLocation(parameters, latLng.latitude, latLng.longitude, null, null);
                }
            }
            else {
                final Location location = LocationHelper.getCurrentLocation();
                if (location != null) {
                    ApiClient.getInstance().addLocation(parameters, location.getLatitude(), location.getLongitude(), null, null);
                }
            }
        }
        catch (NullPointerException ex) {}
        ApiClient.getInstance().addFilters(parameters, fragment.placeId, order, null, startHour, endHour, category);
        ApiClient.getInstance().addDefaultParams(parameters);
        parameters.putString("expandLevel", String.valueOf(3));
        // placeId is null-checked first, so a null placeId skips keywords without throwing.
        if (fragment.placeId != null && fragment.placeId.equals("keywords")) {
            SearchApi.getInstance().putKeywords(parameters, fragment.filter, null, null, null);
        }
        boolean failed = exception;
        try {
            try {
                final ApiResponse apiResponse = ApiClient.getInstance().getReviews(fragment.getActivity(), fragment.fragmentId, parameters, true);
                if (PlaceReviewListFragment.reviews != null) {
                    synchronized (PlaceReviewListFragment.reviews) {
                        // The new items are appended first and then the old prefix is cleared, so
                        // the same list object is kept. With 25 old reviews and 10 new, the list
                        // grows to 35, then indices 0 to 24 are removed, leaving the 10 new ones.
                        final int oldSize = PlaceReviewListFragment.reviews.size();
                        PlaceReviewListFragment.reviews.addAll(ApiClient.getInstance().parseReviews(new JSONObject(apiResponse.getBody())).getItems());
                        PlaceReviewListFragment.reviews.subList(0, oldSize).clear();
                    }
                }
                else {
                    // Collections.synchronizedList uses the wrapper itself as its lock, so the
                    // synchronized blocks on this field share a monitor with the list's own
                    // methods.
                    PlaceReviewListFragment.reviews = Collections.synchronizedList(ApiClient.getInstance().parseReviews(new JSONObject(apiResponse.getBody())).getItems());
                }
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null && fragment.isResumed() && !fragment.cancelled) {
                    activity.runOnUiThread(new ReviewRefreshSuccessTask(this));
                }
                // Reached whenever fetching and parsing succeed, even if the guard above stopped
                // the success task from being posted.
                failed = false;
            }
            catch (JSONException ex) {}
        }
        catch (ApiException ex) {}
        catch (ApiError ex) {}
        catch (NullPointerException ex) {}
        // Any JSONException, ApiException, ApiError or NullPointerException above leaves failed
        // true and leads here.
        if (failed) {
            final FragmentActivity activity2 = fragment.getActivity();
            if (activity2 != null && fragment.isResumed() && !fragment.cancelled) {
                activity2.runOnUiThread(new ReviewRefreshEndTask(this, removeFragment));
            }
        }
    }
}
