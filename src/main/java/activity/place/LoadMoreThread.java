/*
 * Background thread that fetches the next page of places and appends it to the fragment's shared
 * places list. It uses the list's current size as the paging offset and builds the same location,
 * keyword and sort parameters as the first load. It then calls the mayorship-by-time API or the
 * places API. On success it posts FinishLoadMoreRunnable, and on a caught failure
 * ShowErrorRunnable. Each is posted only while the fragment is attached, resumed and not flagged
 * isLoadingMore.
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

class LoadMoreThread extends Thread {
    final PlaceListFragment2 fragment;

    LoadMoreThread(PlaceListFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        // The offset is the number of items already held, or 0 when there is no list; with 20
        // loaded, the paging arguments become 20 and 10.
        int offset = 0;
        if (fragment.places != null) {
            offset = fragment.places.size();
        }

        Bundle parameter = new Bundle();
        StreamManager.getInstance().addPagingParams(parameter, Integer.valueOf(offset), Integer.valueOf(10));

        // A NullPointerException while adding coordinates is swallowed, so the page is still
        // requested, just without a location.
        try {
            if (fragment.hasFilter) {
                if (fragment.searchParam != null) {
                    LatLng searchLatLng = (LatLng) fragment.searchParam;
                    ApiClient.getInstance().addLocation(parameter, Double.valueOf(searchLatLng.latitude), Double.valueOf(searchLatLng.longitude), null, null);
                }
            } else {
                Location lastKnowLocation = LocationHelper.getCurrentLocation();
                if (lastKnowLocation != null)
                    ApiClient.getInstance().addLocation(parameter, Double.valueOf(lastKnowLocation.getLatitude()), Double.valueOf(lastKnowLocation.getLongitude()), null, null);
            }
        } catch (NullPointerException e2) {
        }
        parameter.putString("expandLevel", String.valueOf(3));

        if ((fragment.placeId != null) && (fragment.placeId.equals("keywords")))
            SearchApi.getInstance().putKeywords(parameter, fragment.searchQuery, null, null, null);
        // Unlike the first load, an empty page is not an error here; only a caught exception sets
        // this flag.
        boolean showError = false;
        try {
            if (fragment.sortMode.equals("Time")) {
                ApiResponse apiResponse = FriendListApi.getInstance().getMayorshipsByTime(fragment.getActivity(), true, parameter, fragment.sourceName);

                if (fragment.places != null) {
                    synchronized (fragment.places)
                    {
                        // Appends while holding the list's lock, the same monitor
                        // InitialLoadThread holds when it replaces the contents.
                        fragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                    }
                } else {
                    // With no list yet, this page becomes the list, wrapped so that later
                    // synchronized blocks have a monitor to share.
                    fragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                }
            } else if (fragment.sortMode.equals("Distance"))
            {
                parameter.putString("sort", "DISTANCE");
                parameter.putString("mayor", "y");
                parameter.putString("sortDirection", "ASC");
                ApiResponse apiResponse = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, parameter);
                if (fragment.places != null) {
                    synchronized (fragment.places) {
                        fragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                    }
                } else {
                    fragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(apiResponse.getBody())).getItems());
                }
            }

            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                if (fragment.isResumed()) {
                    // When isLoadingMore is set, nothing is posted, so neither the adapter refresh
                    // nor stopListLoading runs for this page.
                    if (!fragment.isLoadingMore)
                        activity.runOnUiThread(new FinishLoadMoreRunnable(this));
                }
            }
        } catch (NullPointerException e) {
            // Here a NullPointerException during the request or parsing counts as a failure,
            // unlike in the location step above.
            showError = true;
        } catch (JSONException e) {
            showError = true;
        } catch (ApiError e) {
            showError = true;
        } catch (ApiException e) {
            showError = true;
        }
        if (showError)
            if (fragment.getActivity() != null)
                if (fragment.isResumed()) {
                    if (!fragment.isLoadingMore)
                        fragment.getActivity().runOnUiThread(new ShowErrorRunnable(this));
                }
    }
}
