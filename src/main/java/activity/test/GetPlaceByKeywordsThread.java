/*
 * Runs a keyword place search on a background thread: a single-character keyword is put into a
 * fresh bundle, places are loaded through ApiClient with the owning activity, and the JSON body is
 * parsed.
 */
package activity.test;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class GetPlaceByKeywordsThread extends Thread {
    final TestGetPlaceByKeywords owner;

    GetPlaceByKeywordsThread(TestGetPlaceByKeywords owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            // Only the keyword goes into the bundle; no paging, location, filter or default
            // parameters are added before the load.
            SearchApi.getInstance().putKeywords(params, "義", null, null, null);
            ApiResponse response = ApiClient.getInstance().loadPlaces(this.owner, false, params);
            ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody()));
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
