/*
 * Background worker that fetches the place at expand level 4 to learn its bookmark state. It
 * stores that bookmark in the fragment's pendingPlace and then posts an icon update to the UI
 * thread. The request runs off the main thread, and any exception ends the thread silently.
 */
package activity.place;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.util.ApiResponse;

class LoadBookmarkStateThread extends Thread {

    final PlaceDetailFragment fragment;

    LoadBookmarkStateThread(PlaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            final FragmentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                Bundle params = new Bundle();
                params.putString("expandLevel", String.valueOf(4));
                ApiResponse response = ApiClient.getInstance().fetchPlace(activity, true, this.fragment.place.getId(), params);

                if (response.isSuccess()) {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    Place result = ApiClient.getInstance().parsePlace(jsonObject);

                    // Written on this worker thread and then read on the UI thread by
                    // UpdateBookmarkIconRunnable through hasPendingPlace().
                    this.fragment.pendingPlace = result.getBookmark();
                    if (activity != null) {
                        activity.runOnUiThread(new UpdateBookmarkIconRunnable(this));
                    }
                }
            }
        } catch (Exception ex) {
            //NOP
        }
    }
}
