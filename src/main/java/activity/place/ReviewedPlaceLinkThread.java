/*
 * Opens the place a feed entry reviewed, using the summary's reviewed-place id rather than its own
 * place. It fetches that place with default params, builds a Place from the body, and passes it to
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

class ReviewedPlaceLinkThread extends Thread {
	final ReviewedPlaceLinkClickListener l;
	private final PlaceSummary placeSummary;

	ReviewedPlaceLinkThread(ReviewedPlaceLinkClickListener l,
			PlaceSummary placeSummary) {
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
			// Parsed whatever the status. A body that cannot become a Place throws into the
			// catches below.
			JSONObject place = new JSONObject(response.getBody());
			Place placePayload = new Place(place);
			MainActivity activity = (MainActivity) l.fragmentRef.fragment
					.getActivity();
			activity.showPlace(placePayload);
		} catch (ApiError | JSONException | ApiException | org.apache.http.impl.cookie.DateParseException e) {
			Log.e("ReviewedPlaceLinkThread", "Could not load reviewed place", e);
		} catch (Exception e) {
			Log.e("ReviewedPlaceLinkThread", "Could not show reviewed place", e);
		}
	}
}
