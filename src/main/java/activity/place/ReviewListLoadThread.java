/*
 * Performs the first load of PlaceListFragment3's list on a worker thread, asking for 10 entries
 * from offset 0. In Time mode it fills the static reviewedPlaces with reviews; in Distance mode it
 * fills distancePlaces with reviewed places, nearest first. An existing list is replaced in place,
 * and a success posts ReviewListLoadSuccess to the UI thread. An error, or an empty list after a
 * successful load, posts ReviewListEmptyMessage.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker class to perform an async data load of {@link PlaceListFragment3.PlaceListAdapter} data.
 */
class ReviewListLoadThread extends Thread {
    /**
     * {@link PlaceListFragment3} to receive success/failure callback events.
     */
    final PlaceListFragment3 fragment;

    ReviewListLoadThread(PlaceListFragment3 fragment) {
        this.fragment = fragment;
    }

    /**
     * Performs the async HTTP data fetch.
     */
    @Override
    public void run() {
        // Handed to the posted runnables, which reach the fragment through it.
        ReviewListLoadThread thread = this;
        boolean fail = false;
        Bundle params = new Bundle();

        // Offset 0 starts a fresh list; PlaceListPageLoadThread later continues from the list's
        // size.
        StreamManager.getInstance().addPagingParams(params, 0, 10);

        try{
            // pending selects extra, which must be a LatLng, over the device location; with
            // neither no location is added.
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

        // Level 3 matches the paging loader, so later pages have the same shape.
        params.putString("expandLevel", String.valueOf(3));
        // 有搜尋字串，改搜尋API
        if (fragment.placeId != null && fragment.placeId.equals("keywords")) {
            // Keyword searches send streetText as the keywords and leave the other three search
            // fields null.
            SearchApi.getInstance().putKeywords(params, fragment.streetText,
                    null,
                    null,
                    null);
        }

        try {
            if (fragment.sortMode.equals("Time")) {

                ApiResponse response = FriendListApi.getInstance().getReviewsByTime(fragment.getActivity(), false, params, fragment.extraData);
                if (PlaceListFragment3.reviewedPlaces != null) {
                    synchronized (PlaceListFragment3.reviewedPlaces) {
                        // New items are appended before the old ones are removed, all under the
                        // list's lock. Example: 10 old and 7 new give 17, and clearing the first
                        // 10 leaves the 7 new. If parsing throws, addAll is never reached and the
                        // old items stay.
                        int oldSize = PlaceListFragment3.reviewedPlaces.size();
                        PlaceListFragment3.reviewedPlaces.addAll(ApiClient.getInstance().parseReviews(new JSONObject(response.getBody())).getItems());
                        PlaceListFragment3.reviewedPlaces.subList(0, oldSize).clear();
                    }
                } else {
                    PlaceListFragment3.reviewedPlaces = Collections.synchronizedList(ApiClient.getInstance().parseReviews(new JSONObject(response.getBody())).getItems());
                }
            } else if (fragment.sortMode.equals("Distance")) {
                // These parameters ask for reviewed places only, sorted by distance in ascending
                // order.
                params.putString("sort", "DISTANCE");
                params.putString("reviewed", "y");
                params.putString("sortDirection", "ASC");

                ApiResponse response = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, params);
                if (PlaceListFragment3.distancePlaces != null) {
                    synchronized (PlaceListFragment3.distancePlaces) {
                        int oldSize = PlaceListFragment3.distancePlaces.size();
                        PlaceListFragment3.distancePlaces.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody())).getItems());
                        PlaceListFragment3.distancePlaces.subList(0, oldSize).clear();
                    }
                } else {

                    PlaceListFragment3.distancePlaces = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody())).getItems());
                }
            }


            // Success is posted only while the fragment has an activity, is resumed and is not
            // stopped.
            FragmentActivity activity = fragment.getActivity();
            if (activity == null || !fragment.isResumed() || fragment.stopped) {
                //no-op, there's no point in updating the adapter
            } else {
                //post to UI thread so we can update presentation in a safe manner
                activity.runOnUiThread(new ReviewListLoadSuccess(thread));
            }
            // An empty first page shows the no-data message as a failure does.
            fail = (fragment.sortMode.equals("Time") ? PlaceListFragment3.reviewedPlaces : PlaceListFragment3.distancePlaces).isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
            fail = true;
        } catch (ApiException e) {
            e.printStackTrace();
            fail = true;
        } catch (ApiError e) {
            e.printStackTrace();
            fail = true;
        } catch (NullPointerException e){//probably response was null
            e.printStackTrace();
            fail = true;
        }

        // If the list is empty after a success was posted, both runnables run in order, so the
        // list is shown first and then hidden behind the no-data message.
        if (fail) {

            fragment.hideLoading();
            //post to UI thread so we can update presentation in a safe manner
            FragmentActivity activity = fragment.getActivity();
            // Unlike success, the empty message needs only an activity, not a resumed fragment.
            if (activity != null) {
                activity.runOnUiThread(new ReviewListEmptyMessage(thread));
            }
        }
    }
}
