package activity.place;

import android.view.View;

import activity.place.PlaceListFragment4.PlaceListAdapter;
import lib.api.model.Place;

/**
 * A click listener that opens the check-in or detail screen for a place in the list of places.
 * 
 */
class CategoryClickListener implements View.OnClickListener {
	/** A reference to the parent adapter. */
	final PlaceListAdapter holder;
	/** The place represented by a list item. */
	private final Place place;
	
	/**
	 * Constructs a new listener.
	 * @param h A reference to the parent adapter
	 * @param p The place represented by a list item
	 */
	CategoryClickListener(final PlaceListAdapter h, final Place p) {
		holder = h;
		place = p;
	}
	
	@Override
	public void onClick(final View v) {
		// The main list opens check-in for the tapped place, and every other list opens its detail
		// screen. Both calls take the adapter's context.
		if (holder.fragment.isMainList) {
			holder.fragment.openCheckin(holder.context, place);
		} else {
			holder.fragment.openPlaceDetail(holder.context, place);
		}
	}
}
