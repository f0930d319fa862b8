/*
 * Background thread that fetches the next page of reviews and appends it to the static list shared
 * by the fragment. It reads the hour range and category from NavigationUtils and pages from the
 * list's current size in steps of 10. It adds a location, applies the place filter with RECENT
 * order, and requests expandLevel 2. It then parses the response and appends the items while
 * holding the list's monitor. Last, it posts ReviewLoadMoreSuccessTask, or ReviewLoadMoreEndTask
 * on a caught failure, to the UI thread, but only while the fragment is attached, resumed and not
 * cancelled.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewLoadMoreThread extends Thread {
    final PlaceReviewListFragment fragment;

    ReviewLoadMoreThread(final PlaceReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final ApiClient.SortOrder order = ApiClient.SortOrder.RECENT;
        Integer startHour = null;
        Integer endHour = null;
        // A stored hour that is not numeric throws NumberFormatException here, outside every try
        // block, so the thread ends without posting any task.
        if (NavigationUtils.getStartHour(fragment.getActivity()) != null) {
            startHour = Integer.parseInt(NavigationUtils.getStartHour(fragment.getActivity()));
        }
        if (NavigationUtils.getEndHour(fragment.getActivity()) != null) {
            endHour = Integer.parseInt(NavigationUtils.getEndHour(fragment.getActivity()));
        }
        final boolean exception = false;
        final String categoryId = NavigationUtils.getCategoryId(fragment.getActivity());
        final Integer category = categoryId == null ? null : Integer.valueOf(categoryId);
        int size = 0;
        // The offset is the number of reviews already held. With 20 held, addPagingParams receives
        // 20 and 10; with no list yet, it receives 0 and 10.
        if (PlaceReviewListFragment.reviews != null) {
            size = PlaceReviewListFragment.reviews.size();
        }
        final Bundle parameters = new Bundle();
        StreamManager.getInstance().addPagingParams(parameters, size, 10);
        try {
            // While isLoading, the coordinates come from fragment.lock, which must hold a LatLng.
            // Any other type throws ClassCastException, which the NullPointerException catch does
            // not handle. Otherwise the device's current location is used when one is available.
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
        catch (NullPointerException e) {}
        ApiClient.getInstance().addFilters(parameters, fragment.placeId, order, null, startHour, endHour, category);
        parameters.putString("expandLevel", String.valueOf(2));
        // failed starts false and only the catch blocks below set it.
        boolean failed = exception;
        try {
            try {
                final ApiResponse apiResponse = ApiClient.getInstance().getReviews(fragment.getActivity(), fragment.fragmentId, parameters, true);
                // If the shared list is null, the response body is not parsed or stored, yet the
                // success task is still posted.
                if (PlaceReviewListFragment.reviews != null) {
                    // Appending under the list's own monitor keeps it consistent with
                    // ReviewRefreshThread, which replaces the contents under the same lock.
                    synchronized (PlaceReviewListFragment.reviews) {
                        PlaceReviewListFragment.reviews.addAll(ApiClient.getInstance().parseReviews(new JSONObject(apiResponse.getBody())).getItems());
                    }
                }
                final FragmentActivity activity = fragment.getActivity();
                // After a successful append, a detached, paused or cancelled fragment gets no UI
                // update, but the new items stay in the list.
                if (activity != null && fragment.isResumed() && !fragment.cancelled) {
                    activity.runOnUiThread(new ReviewLoadMoreSuccessTask(this));
                }
            }
            catch (JSONException ex) {
                // A response body that is not valid JSON lands here and is treated as a failed
                // load.
                failed = true;
            }
        }
        catch (ApiException ex) {
            failed = true;
        }
        catch (ApiError ex) {
            failed = true;
        }
        catch (NullPointerException ex) {
            failed = true;
        }
        if (failed) {
            // The error task uses the same attached, resumed and not-cancelled guard as the
            // success path.
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.cancelled) {
                fragment.getActivity().runOnUiThread(new ReviewLoadMoreEndTask(this));
            }
        }
    }
}
