/*
 * Runs a keyword place query for SearchableActivity in the background. It asks for the first 20
 * places sorted by distance, adds the current location when one is known, then parses the response
 * into the static cachedPlaces list. JSON, API and null-pointer failures are caught, which leaves
 * the cache as it was.
 */
package activity.search;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SearchQueryThread extends Thread {

	final private SearchableActivity owner;
	private final String searchQuery;

	SearchQueryThread(SearchableActivity activity, String query) {
		this.owner = activity;
		this.searchQuery = query;
	}

	@Override
	public void run() {
		Bundle searchParams = new Bundle();
		try {
			ApiClient.SortOrder sortOrder = ApiClient.SortOrder.DISTANCE;

			SearchApi.getInstance().putKeywords(searchParams, searchQuery, null, null, null);
			// The paging arguments 0 and 20 give a single request window; this thread never asks
			// for later pages.
			StreamManager.getInstance().addPagingParams(searchParams, 0, 20);
			ApiClient.getInstance().addFilters(searchParams, null, sortOrder, null, null, null,
					null);
			// The location client is connected before reading; a null location sends the query
			// without coordinates.
			LocationHelper.connectClient();
			Location location = LocationHelper.getCurrentLocation();
			
			if (location != null) {
				ApiClient.getInstance().addLocation(searchParams, location.getLatitude(),
						location.getLongitude(), null, null);
			}
			ApiResponse response = ApiClient.getInstance().loadPlaces(owner, false, searchParams);
			// An existing list is kept as the same object, so anyone holding it sees the new
			// items. New items are appended and then the old first oldSize are removed: with 20
			// old and 20 new, the list goes from 20 to 40 and back to 20, all new.
			if (null != SearchableActivity.cachedPlaces) {
				// Locking the list keeps other code synchronized on it from seeing the mixed
				// 40-item state.
				synchronized (SearchableActivity.cachedPlaces) {
					int oldSize = SearchableActivity.cachedPlaces.size();
					SearchableActivity.cachedPlaces.addAll(ApiClient.getInstance()
							.parsePlaces(new JSONObject(response.getBody())).getItems());
					SearchableActivity.cachedPlaces.subList(0, oldSize).clear();
				}
			} else {
				// The first run wraps the parsed items in a synchronized list, which later runs
				// lock on above.
				SearchableActivity.cachedPlaces = Collections
						.synchronizedList(ApiClient
								.getInstance()
								.parsePlaces(new JSONObject(response.getBody()))
								.getItems());
			}
		} catch (JSONException e) {
		} catch (ApiException e) {
		} catch (ApiError e) {
		} catch (NullPointerException e){
		}
	}
}
