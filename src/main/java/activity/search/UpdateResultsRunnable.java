/*
 * Rebuilds the results on the UI thread. It clears all rows, then adds one adapter-built view per
 * user, or hides the scroll view when the list is empty.
 */
package activity.search;

import android.view.View;

class UpdateResultsRunnable implements Runnable {
	final SearchFriendFragment2 fragment;

	UpdateResultsRunnable(SearchFriendFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.searchResultLayout.removeAllViews();
		if (fragment.friends.size() > 0) {
			fragment.searchResultScroll.setVisibility(View.VISIBLE);
			for(int index = 0; index < fragment.friends.size(); index++) {
				
				View view = fragment.adapter.getView(index, null, fragment.searchResultLayout);
				fragment.searchResultLayout.addView(view);
			}	
		}
		else {
			fragment.searchResultScroll.setVisibility(View.GONE);
		}
	}
}
