/*
 * Shows the outcome of a trip removal on the UI thread. It empties the fragment's trips collection
 * and adds one map whose title and message depend on whether the API response succeeded. That
 * collection is then passed to showMessageDialog, and any exception is only printed.
 */
package activity.trips;

import java.util.HashMap;


import com.taiwanyo.places.android.R;

import lib.util.ApiResponse;

class RemoveTripResultRunnable implements Runnable {
	final RemoveTripThread loader;
	private final ApiResponse result;

	RemoveTripResultRunnable(final RemoveTripThread loader,
			final ApiResponse result) {
		this.loader = loader;
		this.result = result;
	}

	public void run() {
		try {
			// Cleared first so the dialog receives exactly one message entry.
			loader.adapter.trips.clear();
			if (result.isSuccess()) {
				HashMap<String, String> successMsgData = new HashMap<String, String>();
				successMsgData.put("message",
						loader.adapter.getString(R.string.str_remove_message_succeed));
				successMsgData.put("title",
						loader.adapter.getString(R.string.str_remove_title_succeed));
				// The image key holds the four-letter text "null", not a null reference.
				successMsgData.put("image", "null");
				loader.adapter.trips.add(successMsgData);
				loader.adapter.showMessageDialog(loader.adapter.trips);
			} else {
				HashMap<String, String> failMsgData = new HashMap<String, String>();
				failMsgData.put("message",
						loader.adapter.getString(R.string.str_remove_message_fail));
				failMsgData.put("title",
						loader.adapter.getString(R.string.str_error));
				failMsgData.put("image", "null");
				loader.adapter.trips.add(failMsgData);
				loader.adapter.showMessageDialog(loader.adapter.trips);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
