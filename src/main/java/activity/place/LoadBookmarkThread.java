/*
 * Background worker that sends the detail fragment's single place in a bookmark request and
 * mirrors the outcome in the like button. A successful response with a place object makes the
 * returned bookmark the pendingPlace and turns the icon on. A failed response clears pendingPlace
 * and turns the icon off. Icon changes are posted to the UI thread, and an exception ends the
 * thread with no change.
 */
package activity.place;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.util.ApiResponse;

class LoadBookmarkThread extends Thread {

    final PlaceDetailFragment fragment;

    LoadBookmarkThread(PlaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            FragmentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                List<Place> places = new ArrayList<Place>();

                if (places != null) {
                    places.add(this.fragment.place);
                    if (places.size() > 0) {
                        Bundle params = new Bundle();
                        // putPlaces packs the one-element list into the request parameters.
                        ApiClient.getInstance().putPlaces(params, places);
                        ApiResponse response = ApiClient.getInstance().requestBookmarks(activity, true, params);
                        if (response.isSuccess()) {
                            JSONObject jsonObject = new JSONObject(response.getBody());
                            // A successful body without a place key changes neither pendingPlace
                            // nor the icon.
                            if (jsonObject.has("place")) {
                                Place result = ApiClient.getInstance().parsePlace(jsonObject.getJSONObject("place"));

                                this.fragment.pendingPlace = result.getBookmark();
                                if (activity != null) {
                                    activity.runOnUiThread(new SetBookmarkOnRunnable(this));
                                }
                            }
                        } else {
                            if (activity != null) {
                                this.fragment.pendingPlace = null;
                                activity.runOnUiThread(new SetBookmarkOffRunnable(this));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            //NOP
        }
    }
}
