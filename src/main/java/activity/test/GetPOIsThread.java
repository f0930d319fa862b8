/*
 * Searches places near a fixed coordinate on a background thread: it fills a bundle with paging,
 * location and distance-sorted filters, loads places through ApiClient and parses the JSON body of
 * the response. Any caught exception prints a stack trace and ends the thread.
 */
package activity.test;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

class GetPOIsThread extends Thread {
    final TestGetPOIs owner;

    GetPOIsThread(TestGetPOIs owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Double latitude = new Double(25.02951d);
            Double longitude = new Double(121.548389d);
            Bundle params = new Bundle();
            // Paging arguments are 0 and 3, against 0 and 20 in the my-places threads.
            StreamManager.getInstance().addPagingParams(params, new Integer(0), new Integer(3));
            ApiClient.getInstance().addLocation(params, latitude, longitude, null, null);
            ApiClient.getInstance().addFilters(params, "1", ApiClient.SortOrder.DISTANCE, null, null, null, null);
            ApiResponse response = ApiClient.getInstance().loadPlaces(this.owner, false, params);
            // new JSONObject throws JSONException when the body is not valid JSON, which lands in
            // the first catch and skips the print below.
            ApiClient.getInstance().parsePlaces(new JSONObject(response.getBody()));
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
