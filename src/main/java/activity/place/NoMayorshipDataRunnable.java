/*
 * Hides the list and shows the browse-history no-data text and image, as NoCheckinDataRunnable
 * does, but LoadPlacesThread queues it when posting the load fails.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class NoMayorshipDataRunnable implements Runnable {
	final LoadPlacesThread owner;

	NoMayorshipDataRunnable(LoadPlacesThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.noContentText.setText(owner.owner.getString(R.string.str_browsehistory_not_data_message));
		owner.owner.listView.setVisibility(View.GONE);
		owner.owner.noContentImage.setVisibility(View.VISIBLE);
		owner.owner.noContentText.setVisibility(View.VISIBLE);
	}
}
