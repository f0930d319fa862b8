package activity.place;

import activity.MainActivity;

import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

/**
 * Loads the full place by id and opens it in MainActivity. Every failure is caught and ignored, so
 * a failed load leaves the screen unchanged.
 * Built with the tapped view, it calls openPlace off the UI thread with that view instead.
 */
class PlaceOpenThread extends Thread {
	PlaceOpenClickListener clickListener;
	private final PlaceSummary placeSummary;
	PlaceDetailsClickListener l;
	private View v;

	PlaceOpenThread(PlaceOpenClickListener placeOpenClickListener,
			PlaceSummary placeSummary) {
		super();
		this.clickListener = placeOpenClickListener;
		this.placeSummary = placeSummary;
	}

	PlaceOpenThread(PlaceDetailsClickListener l, PlaceSummary placeSummary,
			View v) {
		this.l = l;
		this.placeSummary = placeSummary;
		this.v = v;
	}

	@Override
	public void run() {
		if (l != null) {
			// Any failure, including a detached activity or a null place, is dropped.
			try {
				Place place = placeSummary.getPlace();
				Bundle placeOpenParams = new Bundle();
				ApiClient.getInstance().addDefaultParams(placeOpenParams);
				l.fragmentRef.fragment.openPlace(
						l.fragmentRef.fragment.getActivity(), place, v);
			} catch (ApiError e) {

			} catch (Exception e) {

			}
			return;
		}
		try {
			final Place place = this.placeSummary.getPlace();
			final Bundle params = new Bundle();
			ApiClient.getInstance().addDefaultParams(params);
			ApiResponse response = ApiClient.getInstance().fetchPlace(
					this.clickListener.dialog.fragment.getActivity(), false,
					place.getId(), params);
			// The response body must be a JSON object string.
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
