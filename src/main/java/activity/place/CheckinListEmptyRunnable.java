/*
 * Switches the check-in list fragment to its empty state on the UI thread. It sets the no-data
 * message, hides the list, and shows the placeholder image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class CheckinListEmptyRunnable implements Runnable {
	final CheckinListLoadThread task;

	CheckinListEmptyRunnable(CheckinListLoadThread checkinListLoadThread) {
		this.task = checkinListLoadThread;
	}

	public void run() {
		this.task.fragment.noContentText.setText(this.task.fragment
				.getString(R.string.str_mycheckin_not_data_message));
		this.task.fragment.listView.setVisibility(View.GONE);
		this.task.fragment.noContentImage.setVisibility(View.VISIBLE);
		this.task.fragment.noContentText.setVisibility(View.VISIBLE);
	}
}
