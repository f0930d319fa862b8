/*
 * Background worker that loads the first page of checkins. On success it replaces the contents of
 * the fragment's shared static list, or creates that list as a synchronized list if none exists
 * yet. It cancels outstanding API requests and resets paging to offset 0. It then builds
 * parameters from the navigation filters, a location, the list type and the search keywords, and
 * issues a blocking request. Outcomes return to the UI thread as LoadSuccessRunnable or
 * LoadFailRunnable; a failed first load also removes the fragment and pops its back-stack entry.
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

import lib.api.Api;
import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

/**
 * Load the first page of place checkins.
 */
class LoadPlaceCheckinsThread extends Thread {
    private final boolean clearExisting;
    final PlaceCheckinListFragment owner;

    LoadPlaceCheckinsThread(PlaceCheckinListFragment owner,
            boolean clearExisting) {
        this.owner = owner;
        this.clearExisting = clearExisting;
    }

    @Override
    public void run() {
        Integer categoryId = null, typeId = null, taiwanIndex;
        boolean failed = false;

        // Outstanding API requests are cancelled before this load begins; with the offset reset
        // below, the next load-more asks for offset 20.
        Api.cancelRequests();

        // clear page offset
        owner.pageOffset = 0;

        ApiClient.SortOrder sort = ApiClient.SortOrder.RECENT;

        // categoryId and typeId stay null when navigation holds none; parseInt runs outside the
        // try blocks, so a non-numeric stored id ends the thread before any request.
        if (NavigationUtils.getCategoryId(owner.getActivity()) != null) {
            categoryId = Integer.parseInt(NavigationUtils
                    .getCategoryId(owner.getActivity()));
        }
        if (NavigationUtils.getTypeId(owner.getActivity()) != null) {
            typeId = Integer.parseInt(NavigationUtils
                    .getTypeId(owner.getActivity()));
        }
        taiwanIndex = NavigationUtils.getTaiwanIndex(owner.getActivity());

        Bundle params = new Bundle();
        // The first page always starts at offset 0 with 20 items, which is the same step
        // LoadMoreThread2 adds to pageOffset.
        StreamManager.getInstance().addPagingParams(params, 0, 20);

        // A NullPointerException while adding the location is swallowed, so the request still goes
        // out, without coordinates.
        try {
            if (owner.mapSearch) {
                if (owner.mapLocation != null) {
                    final LatLng location = (LatLng) owner.mapLocation;

                    ApiClient.getInstance().addLocation(params, location.latitude,
                            location.longitude, null, null);
                }
            }
            else {
                Location location = LocationHelper.getCurrentLocation();

                if (location != null) {
                    ApiClient.getInstance().addLocation(params, location.getLatitude(),
                            location.getLongitude(), null, null);
                }
            }
        }
        catch (NullPointerException ignored) {
        }

        ApiClient.getInstance().addFilters(params, owner.listType,
                sort, null, categoryId, typeId, taiwanIndex);
        params.putString("expandLevel", String.valueOf(1));

        // Only keyword lists send the fragment's keywords; they default to the empty string.
        if (owner.listType != null && owner.listType.equals("keywords")) {
            SearchApi.getInstance().putKeywords(params, owner.keywords,
                    null, null, null);
        }

        try {
            // Blocking network call on this worker thread; owner.categoryId stays 0 for a fragment
            // built with the no-argument constructor.
            ApiResponse response = ApiClient.getInstance()
                    .requestCheckins(owner.getActivity(),
                            owner.categoryId, params, false);

            // The existing list is cleared and refilled inside one lock on that list, so the
            // adapter never sees it half-replaced; the same list object is kept.
            if (PlaceCheckinListFragment.checkins != null) {
                synchronized (PlaceCheckinListFragment.checkins) {
                    PlaceCheckinListFragment.checkins.clear();
                    PlaceCheckinListFragment.checkins.addAll(ApiClient.getInstance()
                            .parseCheckins(new JSONObject(response.getBody()))
                            .getItems());
                }
            }
            else {
                // The first success creates the shared list with Collections.synchronizedList,
                // whose monitor is the list itself, matching the synchronized blocks used by the
                // adapter and the load-more worker.
                PlaceCheckinListFragment.checkins = Collections.synchronizedList(ApiClient.getInstance()
                        .parseCheckins(new JSONObject(response.getBody()))
                        .getItems());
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

        // The activity is read once, so the checks and the posts below all use the same reference.
        FragmentActivity activity = owner.getActivity();
        if (!failed) {
            // Success is posted only while the fragment has an activity, is resumed and is not
            // leaving.
            if ((activity != null && owner.isResumed() && !owner.leaving)) {
                activity.runOnUiThread(new LoadSuccessRunnable(this));
            }
        }
        else if (activity != null && owner.isResumed()) {
            if (!owner.leaving) {
                // clearExisting is passed on so that LoadFailRunnable stops the pull-to-refresh
                // header only for a reload.
                activity.runOnUiThread(new LoadFailRunnable(this,
                        clearExisting));

                // A failed first load removes this fragment and pops back through the
                // PlaceUniqueCheckinListFragment entry, inclusive; a failed reload keeps the list
                // already shown.
                if (clearExisting) {
                    owner.getFragmentManager().beginTransaction()
                            .remove(owner).commit();
                    owner.getFragmentManager().popBackStack(
                            "PlaceUniqueCheckinListFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
    }
}
