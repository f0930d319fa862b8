/*
 * Puts the reviewed-place list fragment into its empty state on the UI thread. It sets the
 * no-review message, hides the list, and shows the placeholder image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class ReviewListEmptyRunnable implements Runnable {
	final ReviewListLoadThread2 task;

	ReviewListEmptyRunnable(ReviewListLoadThread2 reviewListLoadThread2) {
		this.task = reviewListLoadThread2;
	}

	public void run() {
		this.task.fragment.noContentText.setText(this.task.fragment
				.getString(R.string.str_myreview_not_data_message));
		this.task.fragment.listView.setVisibility(View.GONE);
		this.task.fragment.noContentImage.setVisibility(View.VISIBLE);
		this.task.fragment.noContentText.setVisibility(View.VISIBLE);
	}
}
