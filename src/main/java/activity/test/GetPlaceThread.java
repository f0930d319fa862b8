/*
 * Fetches one place on a background thread by passing default parameters and the fixed argument 3
 * to fetchPlace, then parses the JSON body with parsePlace.
 */
package activity.test;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

class GetPlaceThread extends Thread {
    final TestGetPlace owner;

    GetPlaceThread(TestGetPlace owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            ApiClient.getInstance().addDefaultParams(params);
            ApiResponse response = ApiClient.getInstance().fetchPlace(this.owner, false, 3, params);
            // A malformed body makes the JSONObject constructor throw JSONException, so parsePlace
            // is not reached and the print is skipped.
            ApiClient.getInstance().parsePlace(new JSONObject(response.getBody()));
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
