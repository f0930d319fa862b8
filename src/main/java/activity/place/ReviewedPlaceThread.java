/*
 * Opens the reviewed place of a feed entry by the same steps as ReviewedPlaceLinkThread. It looks
 * up getReviewedPlaceId, fetches with default params, parses the body into a Place and calls
 * MainActivity.showPlace.
 */
package activity.place;

import activity.MainActivity;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.util.ApiException;
import lib.util.ApiResponse;

class ReviewedPlaceThread extends Thread {
	final ReviewedPlaceClickListener l;
	private final PlaceSummary placeSummary;

	ReviewedPlaceThread(ReviewedPlaceClickListener l, PlaceSummary placeSummary) {
		this.l = l;
		this.placeSummary = placeSummary;
	}

	@Override
	public void run() {
		try {
			int placeId = placeSummary.getReviewedPlaceId();
			Bundle openParams = new Bundle();
			ApiClient.getInstance().addDefaultParams(openParams);
			ApiResponse response = ApiClient.getInstance().fetchPlace(
					l.fragmentRef.fragment.getActivity(), false,
					placeId, openParams);
			JSONObject place = new JSONObject(response.getBody());
			Place placePayload = new Place(place);
			MainActivity activity = (MainActivity) l.fragmentRef.fragment
					.getActivity();
			activity.showPlace(placePayload);
		} catch (ApiError | JSONException | ApiException | org.apache.http.impl.cookie.DateParseException e) {
			Log.e("ReviewedPlaceThread", "Could not open reviewed place", e);
		} catch (Exception e) {
			Log.e("ReviewedPlaceThread", "Could not open reviewed place", e);
		}
	}
}
