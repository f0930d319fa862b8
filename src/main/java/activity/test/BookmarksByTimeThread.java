/*
 * Worker thread that asks FriendListApi for a fixed member's bookmarks ordered by time. The query
 * Bundle carries only the paging arguments 0 and 20. JSON and API failures are printed and end the
 * thread.
 */
package activity.test;

import android.os.Bundle;

import lib.api.friend.FriendListApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;

import org.json.JSONException;

class BookmarksByTimeThread extends Thread {

	final TestGetMyPlacesBookmarksByTime activity;

	BookmarksByTimeThread(TestGetMyPlacesBookmarksByTime activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Bundle queryParams = new Bundle();
			// Paging is set through StreamManager here, and no login or prepareQuery precedes the
			// request.
			StreamManager.getInstance().addPagingParams(queryParams, new Integer(0),
					new Integer(20));
			// The member name is fixed here rather than taken from a login, and the returned
			// result is not kept.
			FriendListApi
					.getInstance().getBookmarksByTime(this.activity, false, queryParams, "sample_member");
			System.out.println("test");
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
		}
	}
	
}
