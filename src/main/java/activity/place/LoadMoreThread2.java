/*
 * Background worker that fetches the next page of checkins and appends it to the fragment's shared
 * static list. It advances owner.pageOffset by 20 and builds request parameters from the
 * navigation filters, a location and the list type. It then performs a blocking request on this
 * thread. The outcome goes back to the UI thread as LoadMoreSuccessRunnable or
 * LoadMoreFailRunnable, and only while the fragment still has an activity, is resumed and is not
 * leaving.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

/**
 * Load 20 items at a time when scrolling and reaches end of list.
 */
class LoadMoreThread2 extends Thread {
    final PlaceCheckinListFragment owner;

    LoadMoreThread2(PlaceCheckinListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // categoryId and typeId stay null when navigation holds none, and are passed to addFilters
        // that way; parseInt runs outside the try blocks, so a non-numeric stored id ends the
        // thread before pageOffset changes.
        Integer categoryId = null, typeId = null, taiwanIndex;
        boolean failed = false;

        ApiClient.SortOrder sort = ApiClient.SortOrder.RECENT;

        if (NavigationUtils.getCategoryId(owner.getActivity()) != null) {
            categoryId = Integer.parseInt(NavigationUtils
                    .getCategoryId(owner.getActivity()));
        }
        if (NavigationUtils.getTypeId(owner.getActivity()) != null) {
            typeId = Integer.parseInt(NavigationUtils
                    .getTypeId(owner.getActivity()));
        }
        taiwanIndex = NavigationUtils.getTaiwanIndex(owner.getActivity());

        // The offset is advanced before the request, and the failure branch subtracts the same 20.
        // Example: after a first page at offset 0, this request asks for offset 20; a second
        // load-more asks for 40.
        owner.pageOffset += 20;
        Bundle params = new Bundle();
        // The page size of 20 must match the step applied to pageOffset, or pages would overlap or
        // skip items.
        StreamManager.getInstance().addPagingParams(params, owner.pageOffset, 20);
        // A NullPointerException while adding the location is swallowed, so the request still goes
        // out, without coordinates.
        try {

            // Map searches use the point stored on the fragment; otherwise the device's current
            // location is used when one is known.
            if (owner.mapSearch) {
                if (owner.mapLocation != null) {
                    final LatLng location = (LatLng) owner.mapLocation;

                    ApiClient
                            .getInstance()
                            .addLocation(params, location.latitude,
                                    location.longitude, null, null);
                }
            }
            else {
                Location location = LocationHelper.getCurrentLocation();

                if (location != null) {
                    ApiClient
                            .getInstance()
                            .addLocation(params, location.getLatitude(),
                                    location.getLongitude(), null, null);
                }
            }
        }
        catch (NullPointerException ignored) {
        }

        // Sort order is always RECENT here; the owner's listType and the navigation ids narrow the
        // results.
        ApiClient.getInstance().addFilters(params, owner.listType,
                sort, null, categoryId, typeId, taiwanIndex);
        params.putString("expandLevel", String.valueOf(1));

        try {
            // Blocking network call on this worker thread. owner.categoryId is the category given
            // to the fragment constructor and is separate from the navigation categoryId above.
            ApiResponse response = ApiClient.getInstance()
                    .requestCheckins(owner.getActivity(),
                            owner.categoryId, params, false);

            // Items are appended only when a first load already created the list; if checkins is
            // null, the response is not stored but the success path still runs.
            if (PlaceCheckinListFragment.checkins != null) {
                // Locks the same list object the adapter locks in getCount, getItem and getView,
                // so the UI never reads a half-appended list.
                synchronized (PlaceCheckinListFragment.checkins) {
                    PlaceCheckinListFragment.checkins
                            .addAll(ApiClient.getInstance()
                                    .parseCheckins(new JSONObject(
                                            response.getBody()))
                                    .getItems());
                }
            }
        }
        catch (ApiException | ApiError e) {
            // API errors, malformed JSON and NullPointerExceptions all lead to the failure path
            // below.
            failed = true;
        }
        catch (JSONException e1) {
            failed = true;
        }
        catch (NullPointerException npe) {
            failed = true;
        }

        // Results are posted only if the fragment still has an activity, is resumed and is not
        // leaving; otherwise no UI work is posted, though any appended items stay in the list.
        if (!failed) {
            if (owner.getActivity() != null && owner.isResumed()
                    && !owner.leaving) {
                owner.getActivity()
                        .runOnUiThread(
                                new LoadMoreSuccessRunnable(this));
            }
        }
        else {
            // Rolls back the advance made before the request, for example 40 back to 20, even when
            // no failure runnable is posted.
            owner.pageOffset -= 20;
            if (owner.getActivity() != null && owner.isResumed()
                    && !owner.leaving) {

                owner.getActivity().runOnUiThread(
                        new LoadMoreFailRunnable(this));
            }
        }
    }
}
