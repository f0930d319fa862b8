/*
 * Applies a loaded first page on the UI thread. It refreshes the list with true, stops loading,
 * shows the list, and marks the fragment as loaded and past its first page.
 */
package activity.place;

import android.view.View;

class CheckinListSuccessRunnable implements Runnable {
	final CheckinListLoadThread task;

	CheckinListSuccessRunnable(CheckinListLoadThread checkinListLoadThread) {
		this.task = checkinListLoadThread;
	}

	public void run() {
		this.task.fragment.refreshList(true, this.task.fragment.listFormat);
		this.task.fragment.stopListView();
		this.task.fragment.listView.setVisibility(View.VISIBLE);
		this.task.fragment.hideLoading();
		this.task.fragment.isFirstPage = false;
		this.task.fragment.hasLoaded = true;
	}
}
