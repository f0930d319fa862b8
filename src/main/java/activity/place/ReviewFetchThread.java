/*
 * Background thread that loads the place a review item refers to, found by the item's
 * reviewed-place id, and passes the parsed Place to MainActivity's showPlace.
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

class ReviewFetchThread extends Thread {
	final ReviewFetchClickListener clickListener;
	private final PlaceSummary item;

	ReviewFetchThread(ReviewFetchClickListener clickListener, final PlaceSummary item) {
		this.clickListener = clickListener;
		this.item = item;
	}

	@Override
	public void run() {
		// Any exception is caught and ignored, including a JSON parse error or a detached fragment
		// whose getActivity is null, so a failure is silent.
		try {
			final Bundle bundle = new Bundle();
			ApiClient.getInstance().addDefaultParams(bundle);
			// The request matches PlaceFetchThread's except for the id, which is
			// getReviewedPlaceId instead of the embedded Place's id.
			final ApiResponse response = ApiClient.getInstance()
					.fetchPlace(clickListener.feedFragmentRef.fragment.getActivity(), false,
							item.getReviewedPlaceId(), bundle);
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
