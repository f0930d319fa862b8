/*
 * Runs on the UI thread to store a freshly fetched Place in the summary and show its average
 * price. Text and visibility change only when the place, its details, their props and the average
 * price are all non-null; otherwise the view is left as it was.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.api.model.Place;
import lib.api.model.PlaceSummary;

class SetAveragePriceRunnable implements Runnable {
	final PlaceDetailsThread thread;
	private final PlaceSummary placeSummary;
	private final TextView averagePriceView;
	private final Place place;

	SetAveragePriceRunnable(PlaceDetailsThread thread,
			PlaceSummary placeSummary, Place place, TextView averagePriceView) {
		this.thread = thread;
		this.placeSummary = placeSummary;
		this.place = place;
		this.averagePriceView = averagePriceView;
	}

	@Override
	@SuppressLint("StringFormatMatches")
	public void run() {
		placeSummary.setPlace(place);

		String priceStr;
		if (placeSummary.getPlace() != null
				&& placeSummary.getPlace().getDetails() != null
				&& placeSummary.getPlace().getDetails().getProps() != null
				&& (priceStr = placeSummary.getAveragePrice()) != null) {
			// priceStr must hold a decimal integer. For "350", str_avgprice is formatted with 350,
			// while a non-numeric string throws NumberFormatException.
			averagePriceView.setText(String.format(thread.fragmentRef.fragment
					.getResources().getString(R.string.str_avgprice,
							Integer.parseInt(priceStr))));
			averagePriceView.setVisibility(View.VISIBLE);
		}
	}
}
