/*
 * Loads the first page of the news feed on a worker thread. It reads sort, distance range, price
 * bounds and rating from NavigationUtils, adds a map or device location, fetches the stream with
 * promoted items and stores the parsed entries in the static NewsFeedListFragment.feedItems. UI
 * changes are posted to the activity's UI thread as NewsFeedLoadSuccess or NewsFeedLoadFailure,
 * and only while the fragment has an activity, is resumed and is not paused. When popBackOnFinish
 * is set, a failed load also removes the fragment and pops the back stack.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker class that performs the initial network data load of the news feed list.
 */
class NewsFeedLoadThread extends Thread {
    final NewsFeedListFragment fragment;

    /**
     * When true, a failed load leaves the screen instead of resetting the list, both here and in
     * NewsFeedLoadFailure.
     */
    private final boolean popBackOnFinish;

    NewsFeedLoadThread(NewsFeedListFragment fragment, boolean popBackOnFinish) {
        this.fragment = fragment;
        this.popBackOnFinish = popBackOnFinish;
    }

    /**
     * The suppressions cover the explicit new Integer boxing of the rating below.
     */
    @SuppressWarnings("boxing")
    @SuppressLint("UseValueOf")
    @Override
    public void run() {
        boolean fail = false;
        // DISTANCE is kept for a null filterType and for any value other than category, popular or
        // trending.
        ApiClient.SortOrder sort = ApiClient.SortOrder.DISTANCE;
        if (fragment.filterType != null) {
            if (fragment.filterType.equals("category")) {
                sort = ApiClient.SortOrder.DISTANCE;
                int sortId = 0;
                // Without an activity the stored sort id cannot be read, so the distance sort is
                // used.
                if (fragment.getActivity() != null) {
                    sortId = NavigationUtils.getSortId(fragment.getActivity());
                } else {
                    sortId = R.id.sortDistance;
                }

                switch (sortId) {
                    case R.id.sortDistance:
                        sort = ApiClient.SortOrder.DISTANCE;
                        break;
                    case R.id.sortPopular:
                        sort = ApiClient.SortOrder.POPULAR;
                        break;
                    case R.id.sortTrending:
                        sort = ApiClient.SortOrder.TRENDINGPOPULARITY;
                        break;
                    case R.id.sortNew:
                        sort = ApiClient.SortOrder.RECENT;
                        break;
                }
            } else if (fragment.filterType.equals("popular")) {
                // Popular and trending filters also store their sort id, so later reads of the
                // sort id through NavigationUtils match this request.
                sort = ApiClient.SortOrder.POPULAR;
                NavigationUtils.setSortId(fragment.getActivity(), R.id.sortPopular);
            } else if (fragment.filterType.equals("trending")) {
                sort = ApiClient.SortOrder.TRENDINGPOPULARITY;
                NavigationUtils.setSortId(fragment.getActivity(), R.id.sortTrending);
            }
        }

        // Any range id other than the four listed keeps the default of under 1 km.
        ApiClient.DistanceRange r =ApiClient.DistanceRange.LESSTHAN_1KM;
        int rangeId = NavigationUtils.getRangeId(fragment.getActivity());
        switch (rangeId) {
            case R.id.range1KM:
                r = ApiClient.DistanceRange.LESSTHAN_1KM;
                break;
            case R.id.range2KM:
                r = ApiClient.DistanceRange._2KM;
                break;
            case R.id.range5KM:
                r = ApiClient.DistanceRange._5KM;
                break;
            case R.id.range25KM:
                r = ApiClient.DistanceRange._25KM;
                break;
        }

        // A stored price must parse as a decimal integer; a missing price leaves its bound null
        // for addFilters.
        Integer min = null;
        Integer max = null;
        if ( NavigationUtils.getMinPrice(fragment.getActivity()) != null)
            min = Integer.parseInt( NavigationUtils.getMinPrice(fragment.getActivity()));
        if ( NavigationUtils.getMaxPrice(fragment.getActivity()) != null)
            max = Integer.parseInt( NavigationUtils.getMaxPrice(fragment.getActivity()));
        Integer rating = new Integer(NavigationUtils.getRating(fragment.getActivity()));


        final Bundle params = new Bundle();
        // The news feed is always loaded from offset 0 with 20 entries, as a fresh first page.
        StreamManager.getInstance().addPagingParams(params, 0, 20);
        try{
            // When useMapLocation is set, mapLocation must be a LatLng. Otherwise the current location is used,
            // and with neither no location is sent.
            if( fragment.useMapLocation ){
                if( fragment.mapLocation != null )
                {
                    LatLng point = ((LatLng)fragment.mapLocation);
                    ApiClient.getInstance().addLocation(params,point.latitude, point.longitude, null, null);
                }
            }else {
                Location curLoc = LocationHelper.getCurrentLocation();

                if (curLoc != null) {
                    ApiClient.getInstance().addLocation(params, curLoc.getLatitude(), curLoc.getLongitude(), null, null);
                }
            }
        }catch(NullPointerException e){//missing current location information
            //no-op
        }

        ApiClient.getInstance().addFilters(params, fragment.placeId, sort, r, min, max, rating);

        // Level 4 is sent here, while the place list loads send level 3.
        params.putString("expandLevel", String.valueOf(4));
        try {
            params.putString("include_promoted", "1");
            ApiResponse response = StreamManager.getInstance().fetchStream(fragment.getActivity(), true, params);
            // feedItems is static and shared. An existing list is refilled in place under its own
            // lock so holders of that list see the new entries; on the first load a synchronized
            // list is created.
            if (NewsFeedListFragment.feedItems != null) {
                JSONObject body = new JSONObject(response.getBody());
                synchronized (NewsFeedListFragment.feedItems) {
                    NewsFeedListFragment.feedItems.clear();
                    NewsFeedListFragment.feedItems.addAll(StreamManager.getInstance().parseStream(body).getEntries());
                }
            } else {
                NewsFeedListFragment.feedItems = Collections.synchronizedList(StreamManager.getInstance().parseStream(new JSONObject(response.getBody())).getEntries());
            }

            FragmentActivity activity = fragment.getActivity();
            // The parsed entries are stored even when the UI is gone; only the presentation update
            // is skipped.
            if (activity == null || !fragment.isResumed() || fragment.paused) {
                //no-op
            } else {
                //post to UI thread so we can update presentation in a safe manner
                activity.runOnUiThread(new NewsFeedLoadSuccess(this));
            }
        } catch (JSONException e1) {
            fail = true;

        } catch (ApiException e1) {
            fail = true;

        } catch (ApiError ex) {
            fail = true;

        } catch (NullPointerException ne){//probably response was null
            fail = true;
        }

        if (fail) {
            FragmentActivity activity = fragment.getActivity();
            // A failure is shown only under the same conditions as a success.
            if (activity == null || !fragment.isResumed() || fragment.paused) {
                //no-op
            } else {
                activity.runOnUiThread(new NewsFeedLoadFailure(this, popBackOnFinish));
                // The back-stack change is issued from this worker thread right after the failure
                // runnable is posted; the pop is inclusive, so the entry named PlaceListFragment
                // is removed as well.
                if (popBackOnFinish) {
                    fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
                    fragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
    }
}
