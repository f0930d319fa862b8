/*
 * Worker thread that searches places around fixed test coordinates. It fills one query Bundle in
 * order: paging, the location, a distance sort, then four fixed keyword strings through
 * SearchApi.putKeywords. It sends the Bundle with loadPlaces and parses the reply body with
 * parsePlaces. JSON and API failures are printed.
 */
package activity.test;

import android.os.Bundle;

import lib.api.category.ApiClient;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SearchPOIsThread extends Thread {

	final TestSearchPOIs activity;

	SearchPOIsThread(TestSearchPOIs activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Double testLatitude = new Double(25.031406);
			Double testLongitude = new Double(121.548260);
			Bundle queryParams = new Bundle();
			StreamManager.getInstance().addPagingParams(queryParams, new Integer(0),
					new Integer(10));
			ApiClient.getInstance().addLocation(queryParams, testLatitude,
					testLongitude, null, null);
			ApiClient.getInstance().addFilters(queryParams, null,
					ApiClient.SortOrder.DISTANCE, null, null, null,
					null);
			SearchApi.getInstance().putKeywords(queryParams, "\u9910",
					"\u53f0\u5317\u5e02",
					"\u4e2d\u5c71\u5340",
					"\u677e\u6c5f\u8def");
			// This passes false where the bookmarks-by-distance request passes true to the same
			// loadPlaces.
			ApiResponse response =
			ApiClient.getInstance().loadPlaces(this.activity, false, queryParams);
			ApiClient.getInstance().parsePlaces(new JSONObject(
			response.getBody()));
			System.out.println("test");
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
		}
	}

}
