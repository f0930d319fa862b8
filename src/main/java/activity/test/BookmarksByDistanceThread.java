package activity.test;

import android.os.Bundle;

import java.io.IOException;

import lib.api.ApiError;
import lib.api.account.AuthManager;
import lib.api.myplaces.FriendListApi;
import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/**
 * Logs in as a fixed member, then requests that list's bookmarks sorted by distance.
 */
class BookmarksByDistanceThread extends Thread {

	final TestGetMyPlacesBookmarksByDistance activity;

	BookmarksByDistanceThread(TestGetMyPlacesBookmarksByDistance activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Login runs first on this thread. If it throws, no bookmark request is sent.
			ApiResponse authResponse = AuthManager
					.getInstance().login(this.activity,
							"sample_member", "YOUR_PASSWORD");

			Bundle queryParams = new Bundle();
			// Paging and sorting go into one Bundle that is shared with the request.
			ApiClient.getInstance().putPaging(queryParams, new Integer(0),
					new Integer(20));
			ApiClient.getInstance().putSorting(queryParams, null,
					ApiClient.SortOrder.DISTANCE, null, null, null,
					null);
			// Called after paging and sorting are set, so it receives the complete Bundle.
			ApiClient.getInstance().prepareQuery(queryParams);
			FriendListApi
					.getInstance()
					.getBookmarksByDistance(this.activity, queryParams);
			System.out.println("test");
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
		} catch (AuthManager.AuthenticationException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
