/*
 * Worker thread that logs in with a fixed test account and then requests the member's bookmarked
 * places, sorted by distance. It builds one query Bundle in steps (paging, a distance sort filter,
 * default params, then the bookmark flag and ascending direction) and hands it to loadPlaces.
 * Every checked failure is only printed, and it ends the run.
 */
package activity.test;

import android.os.Bundle;

import java.io.IOException;

import lib.api.ApiError;
import lib.api.auth.AuthManager;
import lib.api.stream.StreamManager;
import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

class BookmarksByDistanceThread extends Thread {

	final TestGetMyPlacesBookmarksByDistance activity;

	BookmarksByDistanceThread(TestGetMyPlacesBookmarksByDistance activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			ApiResponse authResponse = AuthManager
					.getInstance().login(this.activity,
							"sample_member", "YOUR_PASSWORD");

			Bundle queryParams = new Bundle();
			StreamManager.getInstance().addPagingParams(queryParams, new Integer(0),
					new Integer(20));
			ApiClient.getInstance().addFilters(queryParams, null,
					ApiClient.SortOrder.DISTANCE, null, null, null,
					null);
			ApiClient.getInstance().addDefaultParams(queryParams);
			// These go in after addDefaultParams. Bundle keeps the last value put for a key, so
			// these two replace any same-named value the defaults set.
			queryParams.putString("bookmarked", "y"); queryParams.putString("sortDirection", "ASC");
			ApiClient
					.getInstance()
					.loadPlaces(this.activity, true, queryParams);
			System.out.println("test");
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
		} catch (AuthManager.AuthException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		} catch (IOException | org.apache.http.impl.cookie.DateParseException e) {
			e.printStackTrace();
		}
	}

}
