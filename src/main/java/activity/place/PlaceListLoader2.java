/*
 * Fetches the next page of places for PlaceListFragment on a background thread and appends it to
 * the static PlaceListFragment.places. Paging, location, expand level and optional keywords go
 * into one request Bundle, then sortMode picks the API call. A completed run posts
 * OnLoadSuccessRunnable and a caught failure posts OnLoadFailureRunnable. Each post happens only
 * while the fragment is attached, resumed and not cancelled.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.api.stream.StreamManager;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceListLoader2 extends Thread {

    final PlaceListFragment owner;

    PlaceListLoader2(PlaceListFragment owner) {
        this.owner = owner;
    }

    @SuppressLint("UseValueOf")
    @Override
    public void run() {

        boolean errorOccured = false;
        // The current list size, or 0 for a null list, is passed to addPagingParams along with a
        // page size of 10.
        int placeCount = PlaceListFragment.places != null ? PlaceListFragment.places.size() : 0;
        Bundle bund = new Bundle();
        StreamManager.getInstance().addPagingParams(bund, placeCount, 10);
        try {
            LatLng location;
            // A custom location, when flagged, takes priority over the device location. If
            // hasCustomLocation is true but customLocation is null, no location is added at all. A
            // NullPointerException while reading either is swallowed, and the request goes out
            // without a location.
            if (owner.hasCustomLocation) {
                if (owner.customLocation != null) {
                    location = (LatLng) owner.customLocation;
                    ApiClient.getInstance().addLocation(bund, new Double(location.latitude),
                            new Double(location.longitude), null, null);
                }
            } else {
                Location location2 = LocationHelper.getCurrentLocation();
                if (location2 != null) {
                    ApiClient.getInstance().addLocation(bund,
                            new Double(location2.getLatitude()),
                            new Double(location2.getLongitude()), null,
                            null);
                }
            }
        } catch (NullPointerException e4) {
            // do nothing
        }

        // expandLevel is always sent as "2".
        bund.putString("expandLevel", String.valueOf(2));

        // Keywords are added only when listId is "keywords"; putKeywords receives null for its
        // other three arguments.
        if (owner.listId != null && owner.listId.equals("keywords"))
            SearchApi.getInstance().putKeywords(bund, owner.keyword, null, null, null);


        try {
            // Time mode calls getBookmarksByTime with apiParam, and stores the page only if places
            // already exists, so a null list stays null. Distance mode adds the sort, bookmarked
            // and direction parameters, and creates places as a synchronized list when it is null.
            // Any other mode sends no request but still reaches the success post.
            if (owner.sortMode.equals("Time")) {
                ApiResponse response = FriendListApi.getInstance().getBookmarksByTime(owner.getActivity(), true, bund,
                        owner.apiParam);
                if (PlaceListFragment.places != null) {
                    // The page is appended under the list's own lock, so other code locking the
                    // same list never sees a half-added page.
                    synchronized (PlaceListFragment.places) {
                        PlaceListFragment.places.addAll(ApiClient
                                .getInstance().parsePlaces(new JSONObject((response.getBody())))
                                .getItems());
                    }
                }
            } else if (owner.sortMode.equals("Distance")) {
                bund.putString("sort", "DISTANCE");
                bund.putString("bookmarked", "y");
                bund.putString("sortDirection", "ASC");
                ApiResponse response = ApiClient.getInstance().loadPlaces(
                        owner.getActivity(), true, bund);

                if (PlaceListFragment.places != null) {
                    synchronized (PlaceListFragment.places) {
                        PlaceListFragment.places.addAll(ApiClient
                                .getInstance().parsePlaces(new JSONObject((response.getBody())))
                                .getItems());
                    }
                } else {
                    PlaceListFragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(
                            new JSONObject(response.getBody())).getItems());
                }

            }

            // The fragment state is checked after the request because the fragment may have
            // paused, detached or been cancelled while the request ran.
            final FragmentActivity activity = owner.getActivity();
            if (activity != null && owner.isResumed() && !owner.loadCancelled) {
                activity.runOnUiThread(new OnLoadSuccessRunnable(this));
            }
        } catch (JSONException e) {
            errorOccured = true;
        } catch (ApiError e) {
            errorOccured = true;
        } catch (NullPointerException e2) {
            errorOccured = true;
        } catch (ApiException e3) {
            errorOccured = true;
        }
        if (errorOccured) {
            if (owner.getActivity() != null && owner.isResumed() && !owner.loadCancelled) {
                owner.getActivity().runOnUiThread(new OnLoadFailureRunnable(this));
            }
        }
    }
}
