/*
 * Worker thread that fetches the next page of the user's checked-in places and appends it to the
 * list the fragment already holds. It builds the same request arguments as the first-page loader,
 * but its paging offset is the current list size, so each call continues where the last one
 * stopped. On success it posts MoreLoadedUpdater; on a caught failure it posts
 * MoreLoadFinishedUpdater, both only while the fragment is resumed and not reloading. An empty
 * page is not treated as an error here.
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

//載入下一頁資料,新增到現有清單
class PlaceListMoreLoader extends Thread {
    /**
     * Fragment whose fields supply the request settings and the list this thread appends to.
     */
    final MyCheckinedPlaceListFragment fragment;

    PlaceListMoreLoader(MyCheckinedPlaceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("UseValueOf")
    public void run() {
        // Set by any caught failure; it chooses the failure step at the end.
        boolean error = false;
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
                // The popular and trending modes also write their sort id back to the stored
                // navigation settings.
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

        // Each price bound stays null when no value is stored; a stored "300" becomes 300.
        Integer min = NavigationUtils.getMinPrice(fragment.getActivity()) != null ? Integer.parseInt(NavigationUtils
                .getMinPrice(fragment.getActivity())) : null;
        Integer max = NavigationUtils.getMaxPrice(fragment.getActivity()) != null ? Integer.parseInt(NavigationUtils
                .getMaxPrice(fragment.getActivity())) : null;
        // Boxed with new Integer, covered by the UseValueOf suppression on run.
        Integer limit = new Integer(NavigationUtils.getLimit(fragment.getActivity()));


        // The offset is the count of items already held, so 20 loaded items request items 20 to
        // 29. It is taken from places in Distance mode, where places are appended, and from
        // checkins otherwise.
        int offsetValue = 0;
        // Constant-first equals means a null sortBy falls to the checkins branch instead of
        // throwing.
        if("Distance".equals(fragment.sortBy)) {
            if(fragment.places != null) {
                offsetValue = fragment.places.size();
            }
        } else if(fragment.checkins != null) {
            offsetValue =fragment.checkins.size();
        }
        int offset=offsetValue;//此值為偏移值

        Bundle args = new Bundle();
        // The page size matches the first-page loader's 10, so after a full first page the next
        // request starts at offset 10.
        StreamManager.getInstance().addPagingParams(args, offset, 10);

        try {
            // Same location choice as the first-page loader: the pending LatLng if one is waiting,
            // otherwise the current device location when it is known.
            if (fragment.loadPending) {
                if (fragment.pendingResult != null) {
                    LatLng latLng = (LatLng) fragment.pendingResult;
                    ApiClient.getInstance().addLocation(args, latLng.latitude, latLng.longitude, null, null);
                }
            } else {
                Location location = LocationHelper.getCurrentLocation();
                if (location != null) {
                    ApiClient.getInstance().addLocation(args, location.getLatitude(), location.getLongitude(), null, null);
                }
            }
        } catch (NullPointerException e) {
        }

        ApiClient.getInstance().addFilters(args, fragment.placeId, sortOrder, range, min, max, limit);
        args.putString("expandLevel", String.valueOf(2));

        // Keyword search text is added only for the keywords filter id.
        if(fragment.placeId!=null && fragment.placeId.equals("keywords")) {
            SearchApi.getInstance().putKeywords(args, fragment.searchText, null, null, null);
        }

        try {
            if(fragment.sortBy.equals("Time")) {
                ApiResponse response = FriendListApi.getInstance().getCheckinsByTime(fragment.getActivity(),true,args, fragment.source);
               // Pages are appended under the list's lock; if no list exists yet, the fetched page
               // becomes the list.
               if(fragment.checkins!=null) {
                   // Unlike the first-page loader, nothing old is trimmed: 20 held items plus a
                   // 10-item page leave 30.
                   synchronized (fragment.checkins) {
                       fragment.checkins.addAll(ApiClient.getInstance().parseCheckins(new JSONObject(response.getBody())).getItems());
                   }
                }
                else{
                   // Wrapped as a synchronized list so later loads can lock on it.
                   fragment.checkins = Collections.synchronizedList(ApiClient.getInstance()
                            .parseCheckins(new JSONObject(response.getBody())).getItems());
                }
            } else if (fragment.sortBy.equals("Distance")) {
                // Distance mode asks for checked-in places only, sorted by distance ascending.
                args.putString("sort", "DISTANCE");
                args.putString("checkedin","y");
                args.putString("sortDirection","ASC");
                ApiResponse response = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, args);
                if(fragment.places!=null) {
                    synchronized (fragment.places) {
                        fragment.places.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody())).getItems());
                    }
                }
                else{
                    fragment.places = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody()))
                            .getItems());
                }
            }

            FragmentActivity activity = fragment.getActivity();
            // Skipped when the activity is gone, the fragment is not resumed, or a reload is
            // running; the appended items stay in the list.
            if (activity != null && fragment.isResumed() && !fragment.reloading) {
                activity.runOnUiThread(new MoreLoadedUpdater(this));
            }
        } catch (JSONException e) {
            // Each caught failure is printed and routes to the failure step.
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
            FragmentActivity activity = fragment.getActivity();
            // The failure step passes the same resumed and not-reloading check as the success
            // step, so it is dropped in the same cases.
            if (activity != null && fragment.isResumed() && !fragment.reloading) {
                activity.runOnUiThread(new MoreLoadFinishedUpdater(this));
            }
        }
    }
}
