/*
 * Worker thread that fetches the first page of the user's checked-in places, puts it in place of
 * the fragment's current list, and posts the matching UI step. It builds request arguments from
 * stored navigation settings (sort, distance range, price bounds, result limit), a location, the
 * fragment's filter id and optional keywords. The fragment's sortBy picks the source: "Time" reads
 * check-ins by time, "Distance" loads checked-in places ordered by ascending distance. A
 * successful load posts PlaceListLoadedUpdater; an empty page or a caught failure posts
 * NoDataMessageUpdater, after the loaded step when one was posted.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.util.Collections;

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

// 從網路重新讀取用戶已簽到的景點清單
class PlaceListLoader extends Thread {
    /**
     * Fragment whose fields supply the request settings and receive the loaded list; this thread
     * reads and writes them.
     */
    final MyCheckinedPlaceListFragment fragment;

    PlaceListLoader(MyCheckinedPlaceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("UseValueOf")
    public void run() {
        ApiClient.SortOrder sortOrder = ApiClient.SortOrder.RECENT;
        if (fragment.sortMode != null) {
            if (fragment.sortMode.equals("category")) {
                sortOrder = ApiClient.SortOrder.DISTANCE;
                // Without an activity the stored sort id cannot be read, so the distance case is
                // taken; an id that matches no case keeps DISTANCE.
                switch (fragment.getActivity() !=null ? NavigationUtils.getSortId(fragment.getActivity()) : R.id.sortDistance) {
                    case R.id.sortPopular:
                        sortOrder = ApiClient.SortOrder.POPULAR;
                        break;
                    case R.id.sortTrending:
                        sortOrder = ApiClient.SortOrder.TRENDINGPOPULARITY;
                        break;
                    case R.id.sortNew:
                        sortOrder = ApiClient.SortOrder.RECENT;
                        break;
                    case R.id.sortDistance:
                        sortOrder = ApiClient.SortOrder.DISTANCE;
                        break;
                }
            } else if (fragment.sortMode.equals("popular")) {
                sortOrder = ApiClient.SortOrder.POPULAR;
                // Besides choosing the order, the popular and trending modes write their sort id
                // back to the stored navigation settings.
                NavigationUtils.setSortId(fragment.getActivity(), R.id.sortPopular);
            } else if (fragment.sortMode.equals("trending")) {
                sortOrder = ApiClient.SortOrder.TRENDINGPOPULARITY;
                NavigationUtils.setSortId(fragment.getActivity(), R.id.sortTrending);
            } else if (fragment.sortMode.equals("keywords")) {
                sortOrder = ApiClient.SortOrder.DISTANCE;
            }
        }

        sortOrder=ApiClient.SortOrder.RECENT;
        // A range id that matches no case keeps the 1 km default.
        ApiClient.DistanceRange range = ApiClient.DistanceRange.LESSTHAN_1KM;
        switch (NavigationUtils.getRangeId(fragment.getActivity())) {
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

        // Each price bound stays null when no value is stored and is passed to addFilters as null;
        // a stored "300" becomes 300.
        Integer min = NavigationUtils.getMinPrice(fragment.getActivity()) != null ? Integer.parseInt(NavigationUtils
                .getMinPrice(fragment.getActivity())) : null;
        Integer max = NavigationUtils.getMaxPrice(fragment.getActivity()) != null ? Integer.parseInt(NavigationUtils
                .getMaxPrice(fragment.getActivity())) : null;
        // The boxed limit is built with new Integer, which the UseValueOf suppression on run
        // covers.
        Integer limit = new Integer(NavigationUtils.getLimit(fragment.getActivity()));

        Bundle args = new Bundle();
        // The first page always starts at offset 0 with a page size of 10, whatever the list
        // already holds.
        StreamManager.getInstance().addPagingParams(args, 0, 10);

        try {
            // A pending picked point, stored in pendingResult as a LatLng, takes the place of the
            // device location; when loadPending is set but nothing is pending, no location is
            // added.
            if (fragment.loadPending) {
                if (fragment.pendingResult != null) {
                    LatLng latLng = (LatLng) fragment.pendingResult;
                    ApiClient.getInstance().addLocation(args, latLng.latitude, latLng.longitude, null, null);
                }
            } else {
                // A null current location leaves the request without coordinates.
                Location location = LocationHelper.getCurrentLocation();
                if (location != null) {
                    ApiClient.getInstance().addLocation(args, location.getLatitude(), location.getLongitude(), null, null);
                }
            }
        } catch (NullPointerException e) {
        }

        ApiClient.getInstance().addFilters(args, fragment.placeId, sortOrder, range, min, max, limit);
        args.putString("expandLevel", String.valueOf(2));

        // Keyword search text is added only for the keywords filter id; placeId is null-checked
        // first.
        if(fragment.placeId!=null && fragment.placeId.equals("keywords")) {
            SearchApi.getInstance().putKeywords(args, fragment.searchText, null,null,null);
        }

        // Set when the request fails or returns nothing; it decides whether the no-data step runs.
        boolean error = false;

        try {
            if(fragment.sortBy.equals("Time")) {
                ApiResponse response = FriendListApi.getInstance().getCheckinsByTime(fragment.getActivity(),true,args, fragment.source);
                // An existing list is refilled in place rather than replaced, so any code holding
                // the same list object sees the new page.
                if(fragment.checkins!=null) {

                    // Locking the synchronized list's own monitor makes the append-then-trim pair
                    // one step for other code that locks the same list.
                    synchronized (fragment.checkins) {
                        int oldSize = fragment.checkins.size();
                        // New items are appended first, then the old prefix is cut: with 25 old
                        // and 10 new entries the list grows to 35 and then keeps the last 10.
                        fragment.checkins.addAll(ApiClient.getInstance().parseCheckins(new JSONObject(response.getBody()))
                                .getItems());
                        fragment.checkins.subList(0, oldSize).clear();
                    }
                } else {
                    // The first load wraps the parsed items in a synchronized list, which later
                    // loads lock on.
                    fragment.checkins = Collections.synchronizedList(ApiClient.getInstance()
                            .parseCheckins(new JSONObject(response.getBody())).getItems());
                }
            }else if(fragment.sortBy.equals("Distance")){
                // Distance mode asks for checked-in places only, sorted by distance ascending, on
                // top of the shared filters already in args.
                args.putString("sort", "DISTANCE");
                args.putString("checkedin","y");
                args.putString("sortDirection","ASC");
                ApiResponse response = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, args);
                // Same refill-in-place pattern as the check-in list, under the places list's own
                // lock.
                if(fragment.places!=null) {
                    synchronized (fragment.places) {
                        int oldSize = fragment.places.size();
                        fragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody()))
                                .getItems());
                        fragment.places.subList(0, oldSize).clear();
                    }
                } else {
                    fragment.places = Collections.synchronizedList(ApiClient.getInstance()
                            .parsePlaces(new JSONObject(response.getBody())).getItems());
                }
            }

            FragmentActivity activity = fragment.getActivity();
            // The loaded step is skipped when the activity is gone, the fragment is not resumed,
            // or a reload is running; the list fields still hold the new data.
            if (activity != null && fragment.isResumed() && !fragment.reloading) {
                activity.runOnUiThread(new PlaceListLoadedUpdater(this));
            }
            // An empty first page shows the no-data message as a failure does.
            error = (fragment.sortBy.equals("Time") ? fragment.checkins : fragment.places).isEmpty();
        } catch (JSONException e) {
            // Each caught failure is printed and then treated like an empty result.
            e.printStackTrace();
            error = true;
        } catch (ApiException e) {
            e.printStackTrace();
            error = true;
        } catch (ApiError e) {
            e.printStackTrace();
            error = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            error = true;
        }

        if (error) {
            fragment.hideLoading();
            FragmentActivity activity = fragment.getActivity();
            // The no-data step is posted whenever an activity exists, even when the fragment is
            // not resumed or is reloading, unlike the loaded step.
            if (activity != null) {
                activity.runOnUiThread(new NoDataMessageUpdater(this));
            }
        }
    }
}
