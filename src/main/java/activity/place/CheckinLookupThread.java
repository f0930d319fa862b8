/*
 * Background thread that fetches the full place record behind a news feed summary and hands it to
 * the UI thread to fill in an average price text view. The place id comes from the summary, and a
 * successful response body is parsed into a Place and passed with the summary and view to
 * AvgPriceUpdateRunnable.
 */
package activity.place;

import android.os.Bundle;
import android.widget.TextView;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class CheckinLookupThread extends Thread {

    CheckinLookupThread(NewsFeedListFragment.NewsFeedDialogFragment owner, PlaceSummary result, TextView averagePriceTextView) {
        this.outer = owner;
        this.placeInfo = result;
        this.textView = averagePriceTextView;
    }

    @Override
    public void run() {
        try {
            int placeId = placeInfo.getPlace().getId();
            Bundle params = new Bundle();
            ApiClient.getInstance().addDefaultParams(params);
            // Default parameters go into the bundle first; the fetch returns its response
            // directly, so this thread waits for the server.
            ApiResponse response = ApiClient.getInstance().fetchPlace(outer.fragment.getActivity(), false, placeId, params);

            if (response.isSuccess()) {
                JSONObject responseJson = new JSONObject(response.getBody());
                Place place = ApiClient.getInstance().parsePlace(responseJson);

                // No update is posted once the fragment has left its activity.
                if (outer.fragment.getActivity() != null) {
                    outer.fragment.getActivity().runOnUiThread(new AvgPriceUpdateRunnable(this, placeInfo, place, textView));
                }
            }
        } catch (ApiError | JSONException | ApiException e) {
            // Will not show anything if any of these happen.
        }
    }

    private final PlaceSummary placeInfo;
    private final TextView textView;
    final NewsFeedListFragment.NewsFeedDialogFragment outer;
}
