/*
 * Fetches bookmarked places on a background thread, with paging arguments 0 and 10, and writes
 * them into the shared PlaceListFragment.places. The request carries the custom or current
 * location and expandLevel 2, plus keywords for the "keywords" list. sortMode picks the by-time
 * bookmarks call or a distance-sorted places query. Results reach the UI only through
 * runOnUiThread: PlaceLoadSuccessRunnable when the fragment is resumed and not cancelled, and
 * PlaceLoadEmptyRunnable when the list is empty or loading failed. An empty result posts both,
 * success first, so the empty view ends up on screen.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

class PlaceLoadThread extends Thread {
    final PlaceListFragment fragment;

    PlaceLoadThread(PlaceListFragment parent) {
        fragment = parent;
    }

    public void run() {
        Bundle bundle = new Bundle();
        StreamManager.getInstance().addPagingParams(bundle, 0, 10);
        // Starts true, so any failure before the list is checked counts as an error.
        boolean dataLoadingErrorFound = true;

        // location based on the custom or current position
        try {
            // A custom location that is null adds no location at all; there is no fallback to the
            // current position.
            if (fragment.hasCustomLocation) {
                if (fragment.customLocation != null) {
                    LatLng latLng = (LatLng) fragment.customLocation;
                    ApiClient.getInstance().addLocation(bundle, latLng.latitude, latLng.longitude, null, null);
                }
            } else {
                Location currentInfo = LocationHelper.getCurrentLocation();
                if (currentInfo != null) {
                    ApiClient.getInstance().addLocation(bundle, currentInfo.getLatitude(), currentInfo.getLongitude(), null, null);
                }
            }

        } catch (NullPointerException e) {

        }

        bundle.putString("expandLevel", String.valueOf(2));
        if (fragment.listId!=null && fragment.listId.equals("keywords")) {
            SearchApi.getInstance().putKeywords(bundle, fragment.keyword, null, null, null);
        }
        try {
            ApiResponse res;

            try {
                if (fragment.sortMode.equals("Time")) {
                    res =  FriendListApi.getInstance().getBookmarksByTime(fragment.getActivity(), true, bundle, fragment.apiParam);
                    // The contents are replaced in place: new items are appended, then the old
                    // prefix is deleted. For example, 10 old plus 8 new gives 18, then clearing
                    // the first 10 leaves the 8 new ones. This keeps the same list object that
                    // adapters lock on.
                    if (PlaceListFragment.places != null) {
                        synchronized (PlaceListFragment.places) {
                            int oldSize = PlaceListFragment.places.size();
                            PlaceListFragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(res.getBody())).getItems());
                            PlaceListFragment.places.subList(0, oldSize).clear();
                        }
                    } else {
                        // The first load wraps the parsed items in a synchronized list, which
                        // becomes the lock all later readers use.
                        PlaceListFragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(res.getBody())).getItems());
                    }
                } else if (fragment.sortMode.equals("Distance")) {
                    // Asks for bookmarked places only, nearest first.
                    bundle.putString("sort", "DISTANCE");
                    bundle.putString("bookmarked", "y");
                    bundle.putString("sortDirection", "ASC");
                    res = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, bundle);
                    if (PlaceListFragment.places != null) {
                        synchronized (PlaceListFragment.places) {
                            int oldSize = PlaceListFragment.places.size();
                            PlaceListFragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(res.getBody())).getItems());
                            PlaceListFragment.places.subList(0, oldSize).clear();
                        }
                    } else {
                        PlaceListFragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(res.getBody())).getItems());
                    }
                }

                // places has already been updated even when nothing is posted here.
                if (fragment.getActivity() != null && fragment.isResumed() && !fragment.loadCancelled) {
                    fragment.getActivity().runOnUiThread(new PlaceLoadSuccessRunnable(this));
                }
                // If places is still null, for example when sortMode matched neither branch, this
                // throws; the catch below then leaves the error flag true.
                dataLoadingErrorFound = PlaceListFragment.places.isEmpty();

            } catch (JSONException e) {
                dataLoadingErrorFound = true;
            } catch (ApiException e) {
                dataLoadingErrorFound = true;
            } catch (ApiError e) {
                dataLoadingErrorFound = true;
            }

        } catch (NullPointerException e) {
        }

        // True after an empty first page and after API, JSON or null-pointer failures, so the
        // no-content message shows for an empty result and for any failure.
        if (dataLoadingErrorFound) {
            fragment.hideLoading();

            FragmentActivity act = fragment.getActivity();
            if (act != null)
                act.runOnUiThread(new PlaceLoadEmptyRunnable(this));
        }
    }
}
