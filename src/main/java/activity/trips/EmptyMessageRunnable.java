/*
 * Runs on the UI thread after TripListFragment's load fails. It hides the list view and shows the
 * no-data image and message in its place.
 */
package activity.trips;

import android.view.View;

import com.taiwanyo.places.android.R;

class EmptyMessageRunnable implements Runnable {
	final AdapterLoadThread loader;

	EmptyMessageRunnable(final AdapterLoadThread loader) {
		this.loader = loader;
	}

	public void run() {
		loader.adapter.noContentText
				.setText(loader.adapter
						.getString(R.string.str_mytrip_not_data_message));
		loader.adapter.tripListView.setVisibility(View.GONE);
		loader.adapter.noContentImageView.setVisibility(View.VISIBLE);
		loader.adapter.noContentText.setVisibility(View.VISIBLE);
	}
}
