/*
 * Background worker that reloads the fragment's place at expand level 3 and stores the parsed
 * result in both place and twoPanePlace. It then posts a view refresh to the UI thread and starts
 * loading extras. A detached fragment is closed instead. Failures are logged and leave the
 * previous place untouched.
 */
package activity.place;

import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.util.ApiResponse;

class LoadPlaceDetailThread extends Thread {

    final PlaceDetailFragment fragment;

    LoadPlaceDetailThread(PlaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        final FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            this.fragment.closeFragment();
            return;
        }

        try {
            Bundle params = new Bundle();
            params.putString("expandLevel", String.valueOf(3));
            ApiResponse response = ApiClient.getInstance().fetchPlace(activity, true, this.fragment.place.getId(), params);

            if (response.isSuccess()) {
                JSONObject body = new JSONObject(response.getBody());
                this.fragment.place = ApiClient.getInstance().parsePlace(body);

                this.fragment.twoPanePlace = this.fragment.place;
                if (activity != null) {
                    activity.runOnUiThread(new RefreshPlaceViewsRunnable(this));
                }

                // Called once the refresh is posted, not once it has run, so extras load with the
                // newly parsed place already stored.
                this.fragment.loadPlaceExtras();
            }
        } catch (Exception ex) {
            Log.e("LoadPlaceDetailThread", "Loading place details failed", ex);
        }
    }
}
