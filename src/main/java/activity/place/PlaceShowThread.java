/*
 * Fetches the full place for a summary's id through the API client, with the client's default
 * parameters added, parses the response body as JSON into a Place and hands it to
 * MainActivity.showPlace. The activity is reached through the listener's dialog fragment. Every
 * exception is caught and ignored, including one caused by a detached fragment's null activity, so
 * a failure leaves the screen unchanged.
 */
package activity.place;

import activity.MainActivity;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

class PlaceShowThread extends Thread {

	final PlaceShowClickListener clickListener;
	
	private final PlaceSummary placeSummary;

	PlaceShowThread(PlaceShowClickListener clickListener, PlaceSummary placeSummary) {
		super();
		this.clickListener = clickListener;
		this.placeSummary = placeSummary;
	}

	public void run() {
		try {
			// The summary supplies only the id; the fetched body gives the Place that is shown.
			final Place place = this.placeSummary.getPlace();
			final Bundle params = new Bundle();
			ApiClient.getInstance().addDefaultParams(params);
			ApiResponse response = ApiClient.getInstance().fetchPlace(
					this.clickListener.dialog.fragment.getActivity(), false,
					place.getId(), params);
			Place p = new Place(new JSONObject(response.getBody()));
			final MainActivity m = (MainActivity) this.clickListener.dialog.fragment
					.getActivity();
			// showPlace is invoked on this worker thread, not the UI thread.
			m.showPlace((Place) p);
		} catch (ApiError e) {
		} catch (JSONException e) {
		} catch (ApiException e) {
		} catch (org.apache.http.impl.cookie.DateParseException e) {
		} catch (Exception e) {
		}
	}

}
