/*
 * Swaps the list for the browse-history no-data text and image on the UI thread;
 * LoadPlacesRunnable queues it when a load finishes with no places.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class NoCheckinDataRunnable implements Runnable {
	final LoadPlacesRunnable owner;

	NoCheckinDataRunnable(LoadPlacesRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.owner.noContentText.setText(owner.owner.owner.getString(R.string.str_browsehistory_not_data_message));
		owner.owner.owner.listView.setVisibility(View.GONE);
		owner.owner.owner.noContentImage.setVisibility(View.VISIBLE);
		owner.owner.owner.noContentText.setVisibility(View.VISIBLE);
	}
}
