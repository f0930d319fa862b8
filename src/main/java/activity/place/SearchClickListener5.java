/*
 * Opens search through the host MainActivity when the fragment's search button is tapped.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

/**
 * Search OnClick
 */
class SearchClickListener5 implements View.OnClickListener {
	final PlaceBrowseHistoryFragment owner;

	SearchClickListener5(PlaceBrowseHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((MainActivity)owner.getActivity()).openSearch();
	}
}
