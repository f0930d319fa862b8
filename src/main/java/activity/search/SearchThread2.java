/*
 * Moves category filtering for the keyword onto the UI thread; if the fragment no longer has an
 * activity, the filtering is skipped.
 */
package activity.search;

import android.support.v4.app.FragmentActivity;

class SearchThread2 extends Thread {
	final SearchTextWatcher owner;
	private final String keyword;

	SearchThread2(SearchTextWatcher watcher, String text) {
		this.owner = watcher;
		this.keyword = text;
	}

	@Override
	public void run() {
		FragmentActivity activity = owner.owner.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new FilterResultsRunnable(this, keyword));
		}
	}
}
