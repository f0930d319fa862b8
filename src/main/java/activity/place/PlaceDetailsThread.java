/*
 * Fetches the full record of a summary's place in the background, using default API params and the
 * place id. Only a response that reports success is parsed into a Place. That Place is then handed
 * to SetAveragePriceRunnable on the UI thread to fill the average price view.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.util.ApiResponse;

class PlaceDetailsThread extends Thread {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final PlaceSummary placeSummary;
	private final TextView averagePriceView;

	PlaceDetailsThread(NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			PlaceSummary placeSummary, TextView averagePriceView) {
		super();
		this.fragmentRef = fragmentRef;
		this.placeSummary = placeSummary;
		this.averagePriceView = averagePriceView;
	}

	@Override
	@SuppressLint("StringFormatMatches")
	public void run() {
		try {
			int placeId = placeSummary.getPlace().getId();
			Bundle placeOpenParams = new Bundle();
			ApiClient.getInstance().addDefaultParams(placeOpenParams);
			ApiResponse placeResponse = ApiClient.getInstance().fetchPlace(
					fragmentRef.fragment.getActivity(), false, placeId,
					placeOpenParams);
			if (placeResponse.isSuccess()) {
				JSONObject placeObj = new JSONObject(
						placeResponse.getBody());
				Place place = ApiClient.getInstance().parsePlace(placeObj);
				// The activity is checked again after the request because the fragment may have
				// detached during the call. If it has, the fetched place is dropped.
				if (fragmentRef.fragment.getActivity() != null) {
					fragmentRef.fragment
							.getActivity()
							.runOnUiThread(
									new SetAveragePriceRunnable(this,
											placeSummary, place,
											averagePriceView));
				}
			}
		} catch (Exception e) {

		}
	}
}
