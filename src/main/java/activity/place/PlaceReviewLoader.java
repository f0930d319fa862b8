/*
 * Fetches the full record of one place by fragment.fragmentId on a worker thread, asking for
 * expandLevel 3, and stores the parsed Place in fragment.place. A failure prints its stack trace
 * and leaves fragment.place unchanged; no UI update is posted.
 */
package activity.place;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.util.ApiException;
import lib.util.ApiResponse;

class PlaceReviewLoader extends Thread {
	final PlaceReviewListFragment fragment;
	
	PlaceReviewLoader(final PlaceReviewListFragment pageFragment) {
		fragment = pageFragment;
	}
	
	@Override
	public void run() {
		// Perform place retrieval by ID
		Bundle idBundle = new Bundle();
		idBundle.putString("expandLevel", String.valueOf(3));
		
		try {
			ApiResponse dataReceived = ApiClient.getInstance().fetchPlace(fragment.getActivity(), false, fragment.fragmentId, idBundle);
			// fragment.place is written from this worker thread.
			fragment.place = new Place(new JSONObject(dataReceived.getBody()));
		} catch (org.apache.http.impl.cookie.DateParseException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
	
}
