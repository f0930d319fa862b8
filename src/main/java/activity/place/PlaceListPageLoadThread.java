/*
 * Fetches the next page of the place list and appends it to one of PlaceListFragment3's static
 * lists: reviewedPlaces in Time mode, distancePlaces in Distance mode. The current size of that
 * list is the paging offset, so each page continues where the stored items end. Range, price,
 * rating, location and keyword parameters are built as in the first load. The result is posted to
 * the UI thread as PlaceListPageLoadSuccess or PlaceListPageLoadFailure, and only while the
 * fragment has an activity, is resumed and is not stopped.
 */
package activity.place;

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

/**
 * Worker thread to perform paging load to supplement an existing
 * {@link PlaceListFragment3.PlaceListAdapter} data set.
 */
class PlaceListPageLoadThread extends Thread {
    /**
     * Supplies the filters, the sort mode and the location choice, and receives the posted result.
     */
    final PlaceListFragment3 fragment;

    PlaceListPageLoadThread(PlaceListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Kept so the runnables posted later get this loader, through which they reach the
        // fragment.
        final PlaceListPageLoadThread thread = this;
        boolean fail = false;
        ApiClient.SortOrder sort = ApiClient.SortOrder.RECENT;

        if( fragment.filterType != null ){
            if( fragment.filterType.equals("category") ){
                sort = ApiClient.SortOrder.DISTANCE;
                int sortId = 0;
                if( fragment.getActivity() != null ) {
                    sortId = NavigationUtils.getSortId(fragment.getActivity());
                }else{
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
            }else if( fragment.filterType.equals("popular")){
                sort = ApiClient.SortOrder.POPULAR;
                NavigationUtils.setSortId(fragment.getActivity(), R.id.sortPopular);

            }else if( fragment.filterType.equals("trending")){
                sort = ApiClient.SortOrder.TRENDINGPOPULARITY;
                NavigationUtils.setSortId(fragment.getActivity(), R.id.sortTrending);
            }else if( fragment.filterType.equals("keywords")){
                sort = ApiClient.SortOrder.DISTANCE;
            }
        }

        sort = ApiClient.SortOrder.RECENT;

        // Any range id other than the four listed keeps the default of under 1 km.
        ApiClient.DistanceRange r = ApiClient.DistanceRange.LESSTHAN_1KM;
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

        Integer min = null;
        Integer max = null;

        // A stored price must parse as a decimal integer; a missing price leaves its bound null.
        if ( NavigationUtils.getMinPrice(fragment.getActivity()) != null)
            min = Integer.parseInt( NavigationUtils.getMinPrice(fragment.getActivity()));
        if ( NavigationUtils.getMaxPrice(fragment.getActivity()) != null)
            max = Integer.parseInt( NavigationUtils.getMaxPrice(fragment.getActivity()));
        Integer rating = NavigationUtils.getRating(fragment.getActivity());

        // Example: in Distance mode with 10 places already held, the offset is 10 and the request
        // asks for the next 10. A missing list gives offset 0.
        int offset = 0;
        if (fragment.sortMode.equals("Distance")) {
            if (PlaceListFragment3.distancePlaces != null) {
                offset = PlaceListFragment3.distancePlaces.size();
            }
        } else if (PlaceListFragment3.reviewedPlaces != null) {
            offset = PlaceListFragment3.reviewedPlaces.size();
        }

        final Bundle params = new Bundle();

        // Pages are 10 entries each, the same size as the first page loaded by
        // ReviewListLoadThread.
        StreamManager.getInstance().addPagingParams(params, offset, 10);

        try{
            // When pending is set, extra must hold a LatLng map point; otherwise the device
            // location is used, and with neither no location is added.
            if( fragment.pending ){
                if( fragment.extra != null )
                {
                    LatLng point = ((LatLng)fragment.extra);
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

        // This call receives the sort value as it stands at this point, together with the range,
        // price and rating built above.
        ApiClient.getInstance().addFilters(params, fragment.placeId, sort, r, min, max, rating);
        // Level 3 matches ReviewListLoadThread, so appended items come in the same shape as the
        // first page.
        params.putString("expandLevel", String.valueOf(3));

        // keyword search
        if (fragment.placeId != null && fragment.placeId.equals("keywords")) {
            SearchApi.getInstance().putKeywords(params, fragment.streetText,
                    null,
                    null,
                    null);
        }

        try {
            // Time mode queries reviews by time with extraData, and Distance mode queries places.
            // With any other mode no request is made, yet success is still posted.
            if (fragment.sortMode.equals("Time")) {
                ApiResponse response = FriendListApi.getInstance().getReviewsByTime(fragment.getActivity(), false, params, fragment.extraData);
                // In Time mode a page is kept only if reviewedPlaces already exists; this branch
                // does not create it.
                if (PlaceListFragment3.reviewedPlaces != null) {
                    synchronized (PlaceListFragment3.reviewedPlaces) {
                        PlaceListFragment3.reviewedPlaces.addAll(ApiClient.getInstance().parseReviews(new JSONObject(response.getBody())).getItems());
                    }
                }
            } else if (fragment.sortMode.equals("Distance")) {

                // Distance mode pages through reviewed places, nearest first. It adds to
                // distancePlaces instead of clearing it, and creates the list only if none exists.
                params.putString("sort", "DISTANCE");
                params.putString("reviewed", "y");
                params.putString("sortDirection", "ASC");

                ApiResponse response = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, params);
                if (PlaceListFragment3.distancePlaces != null) {
                    synchronized (PlaceListFragment3.distancePlaces) {
                        PlaceListFragment3.distancePlaces.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody())).getItems());
                    }
                } else {
                    PlaceListFragment3.distancePlaces = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody())).getItems());
                }
            }

            FragmentActivity activity = fragment.getActivity();
            // This check uses stopped, while the news feed loader checks paused.
            if (activity == null || !fragment.isResumed() || fragment.stopped) {
                //no-op
            } else {
                //post to UI thread so we can update presentation in a safe manner
                activity.runOnUiThread(new PlaceListPageLoadSuccess(thread));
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

        // A failure reaches the UI only while the fragment has an activity, is resumed and is not
        // stopped.
        if (fail) {
            if (fragment.getActivity() == null || !fragment.isResumed() || fragment.stopped) {
                //no-op
            } else {
                fragment.getActivity().runOnUiThread(new PlaceListPageLoadFailure(thread));
            }
        }
    }
}
