/*
 * Opens the detail screen for one place when the upper area of its row is tapped, through the
 * adapter's fragment and context.
 */
package activity.place;

import lib.api.model.Place;

import android.view.View;

class PlaceItemClickListener implements View.OnClickListener {
	final PlaceBrowseHistoryFragment.PlaceListAdapter adapter;
	private final Place place;

	PlaceItemClickListener(PlaceBrowseHistoryFragment.PlaceListAdapter adapter, Place place) {
		this.adapter = adapter;
		this.place = place;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.showPlaceDetail(adapter.context, this.place);
	}
}
