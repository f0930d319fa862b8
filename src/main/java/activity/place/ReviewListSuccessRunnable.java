/*
 * Shows a loaded first page of reviews on the UI thread. It updates the adapter with true and the
 * list format, stops list loading, hides the loading view, shows the list, and sets canGoBack
 * false and restored true.
 */
package activity.place;

import android.view.View;

class ReviewListSuccessRunnable implements Runnable {
	final ReviewListLoadThread2 task;

	ReviewListSuccessRunnable(ReviewListLoadThread2 reviewListLoadThread2) {
		this.task = reviewListLoadThread2;
	}

	public void run() {
		this.task.fragment.updateAdapter(true, this.task.fragment.listFormat);
		this.task.fragment.stopListLoading();
		this.task.fragment.hideLoading();
		this.task.fragment.listView.setVisibility(View.VISIBLE);
		this.task.fragment.canGoBack = false;
		this.task.fragment.restored = true;
	}
}
