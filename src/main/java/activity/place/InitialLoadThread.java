/*
 * Background thread that fetches the first page of places and replaces the fragment's shared
 * places list with it. It builds a request Bundle from the filter location or the current device
 * location, optional keywords and the sort mode. It then calls either the mayorship-by-time API or
 * the places API. On a non-empty result it posts ShowListRunnable to the UI thread. On an empty
 * result or a caught failure it hides loading and posts ShowNoDataRunnable.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.api.category.ApiClient;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class InitialLoadThread extends Thread {
    final PlaceListFragment2 fragment;

    InitialLoadThread(PlaceListFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        Bundle parameter = new Bundle();

        // Stays set unless the request and parsing finish without an exception
        boolean showError = true;
        // A NullPointerException while adding coordinates is swallowed, so the request goes out
        // without a location.
        try {
            if (fragment.hasFilter) {
                if (fragment.searchParam != null) {
                    // With a filter, only searchParam supplies the location; the device location
                    // is skipped even when searchParam is null.
                    LatLng searchLatLng = (LatLng)fragment.searchParam;
                    ApiClient.getInstance().addLocation(parameter, Double.valueOf(searchLatLng.latitude), Double.valueOf(searchLatLng.longitude), null, null);
                }
            } else {
                Location lastKnowLocation = LocationHelper.getCurrentLocation();
                if (lastKnowLocation != null)
                    ApiClient.getInstance().addLocation(parameter, Double.valueOf(lastKnowLocation.getLatitude()), Double.valueOf(lastKnowLocation.getLongitude()), null, null);
            }
        } catch (NullPointerException e) {

        }
        parameter.putString("expandLevel", String.valueOf(3));

        // Paging arguments 0 and 10 always request from the start, unlike LoadMoreThread, which
        // passes the current list size.
        StreamManager.getInstance().addPagingParams(parameter, Integer.valueOf(0), Integer.valueOf(10));

        if ((fragment.placeId != null) && (fragment.placeId.equals("keywords")))
            SearchApi.getInstance().putKeywords(parameter, fragment.searchQuery, null, null, null);
        try {
            if (fragment.sortMode.equals("Time")) {
                ApiResponse apiResponse = FriendListApi.getInstance().getMayorshipsByTime(fragment.getActivity(), true, parameter, fragment.sourceName);

                if (fragment.places != null) {
                    synchronized (fragment.places)
                    {
                        // The same list object is kept and refilled: 25 old items plus 10 parsed
                        // make 35, then clearing indices 0 to 24 leaves the 10 new ones.
                        int oldSize = fragment.places.size();
                        fragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                        fragment.places.subList(0, oldSize).clear();
                    }
                } else {
                    // A synchronized wrapper gives later synchronized blocks, here and in
                    // LoadMoreThread, one shared monitor.
                    fragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                }
            } else if (fragment.sortMode.equals("Distance"))
            {
                // Distance mode asks for ascending distance order with the mayor flag, using
                // loadPlaces instead of the mayorship call.
                parameter.putString("sort", "DISTANCE");
                parameter.putString("mayor", "y");
                parameter.putString("sortDirection", "ASC");
                ApiResponse apiResponse = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, parameter);
                if (fragment.places != null) {
                    synchronized (fragment.places) {
                        int oldSize = fragment.places.size();
                        fragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                        fragment.places.subList(0, oldSize).clear();
                    }
                } else {
                    fragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                }
            }
            // When the fragment is detached, paused or loading more, the new data stays stored but
            // no redraw is posted.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                if (fragment.isResumed()) {
                    if (!fragment.isLoadingMore)
                        activity.runOnUiThread(new ShowListRunnable(this));
                }
            }
            // If sortMode is neither Time nor Distance, no request is made; a null list then
            // throws here and showError stays set.
            showError = fragment.places.isEmpty();
        } catch (NullPointerException e) {

        } catch (JSONException e) {
            showError = true;
        } catch (ApiError e) {
            showError = true;
        } catch (ApiException e) {
            showError = true;
        }
        // An empty first page ends here too, as every failure does.
        if (showError) {
            fragment.hideLoading();
            FragmentActivity activity = fragment.getActivity();
            if (activity != null)
                activity.runOnUiThread(new ShowNoDataRunnable(this));
        }
    }
}
