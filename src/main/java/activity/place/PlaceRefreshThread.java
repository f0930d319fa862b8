/*
 * Fetches the item's place by id with default params, builds a Place from the response body, and
 * opens it through MainActivity.showPlace. Every failure is caught and dropped, so a failed click
 * shows nothing. This covers the request, the parse, the Place constructor and a missing activity.
 */
package activity.place;

import activity.MainActivity;

import android.os.Bundle;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceRefreshThread extends Thread {
	final PlaceRefreshClickListener clickListener;
	private final PlaceSummary item;

	PlaceRefreshThread(PlaceRefreshClickListener clickListener, final PlaceSummary item) {
		this.clickListener = clickListener;
		this.item = item;
	}

	@Override
	public void run() {
		try {
			// The summary supplies only the id. The screen shows the freshly fetched Place, not
			// the summary's copy.
			final Place place = item.getPlace();
			final Bundle bundle = new Bundle();
			ApiClient.getInstance().addDefaultParams(bundle);
			final ApiResponse response = ApiClient.getInstance().fetchPlace(clickListener.feedFragmentRef.fragment.getActivity(), false,
							place.getId(), bundle);
			((MainActivity) clickListener.feedFragmentRef.fragment
					.getActivity()).showPlace(new Place(new JSONObject(
					response.getBody())));
		} catch (org.apache.http.impl.cookie.DateParseException e) {
			// ignored
		} catch (JSONException e) {
			// ignored
		} catch (ApiException e) {
			// ignored
		} catch (ApiError e) {
			// ignored
		} catch (Exception e) {
			// ignored
		}
	}
}
