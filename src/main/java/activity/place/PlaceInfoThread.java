/*
 * Opens a place's detail screen. It fetches the summary's place by id with default params, builds
 * a Place from the JSON body, and passes it to MainActivity.showPlace.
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

class PlaceInfoThread extends Thread {
	final PlaceInfoClickListener l;
	private final PlaceSummary placeSummary;

	PlaceInfoThread(PlaceInfoClickListener l, PlaceSummary placeSummary) {
		this.l = l;
		this.placeSummary = placeSummary;
	}

	@Override
	public void run() {
		try {
			Place place = placeSummary.getPlace();
			Bundle openParams = new Bundle();
			ApiClient.getInstance().addDefaultParams(openParams);
			ApiResponse response = ApiClient.getInstance().fetchPlace(
					l.fragmentRef.fragment.getActivity(), false,
					place.getId(), openParams);
			// The body is parsed whatever the response status. A body that is not a place object
			// throws and lands in a catch below.
			JSONObject placeResult = new JSONObject(response.getBody());
			Place placePayload = new Place(placeResult);
			MainActivity activity = (MainActivity) l.fragmentRef.fragment
					.getActivity();
			activity.showPlace(placePayload);
		} catch (ApiError | JSONException | ApiException | org.apache.http.impl.cookie.DateParseException e) {
			Log.e("PlaceInfoThread", "Place fetch failed", e);
		} catch (Exception e) {
			Log.e("PlaceInfoThread", "Place could not be opened", e);
		}
	}
}
