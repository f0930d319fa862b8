package activity.place;

import android.os.Bundle;
import android.view.View;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;

/**
 * Calls openPlace off the UI thread with the tapped view.
 */
class PlaceOpenThread extends Thread {
	final PlaceDetailsClickListener l;

	PlaceOpenThread(PlaceDetailsClickListener l, PlaceSummary placeSummary,
			View v) {
		this.l = l;
		this.placeSummary = placeSummary;
		this.v = v;
	}

	private final PlaceSummary placeSummary;
	private final View v;

	@Override
	public void run() {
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

	}
}
