package activity.test;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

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
            // Only the keyword is set and the other three filters stay null. The parsed results
            // are discarded, so only a printed stack trace marks a failure.
            SearchApi.getInstance().addKeywordParams(params, "義", null, null, null);
            ApiResponse response = SearchApi.getInstance().search(this.owner, false, params);
            SearchApi.getInstance().parseResults(new JSONObject((String) response.getData()));
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
