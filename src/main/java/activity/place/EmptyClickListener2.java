/*
 * Click handler set on each whole list row whose onClick does nothing, so only taps on the row's
 * upper area, which has PlaceItemClickListener, open a place.
 */
package activity.place;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
	final PlaceBrowseHistoryFragment.PlaceListAdapter adapter;

	EmptyClickListener2(PlaceBrowseHistoryFragment.PlaceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
}
