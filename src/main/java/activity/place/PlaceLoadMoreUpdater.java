package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

/**
 * A runnable that updates the markers displayed on the map after loading the next chunk of the list
 * of places, and refreshes the list of places.
 * 
 */
class PlaceLoadMoreUpdater implements Runnable {
	/** A reference to the parent thread. */
	final PlaceLoadMoreThread parent;

	/**
	 * Constructs a new runnable.
	 * 
	 * @param parentThread A reference to the parent thread.
	 */
	PlaceLoadMoreUpdater(final PlaceLoadMoreThread parentThread) {
		parent = parentThread;
	}

	@Override
	public void run() {
		// Ad slots are not touched here, because the load-more thread already added this page's ad
		// position.
		if (PlaceListFragment4.currentPlaces != null) {
			if (parent.fragment.getActivity() instanceof MainActivity) {
				MainActivity activity = (MainActivity) parent.fragment.getActivity();
				if (activity.getMapFragment() instanceof MapFragment) {
					MapFragment mapFragment = (MapFragment) activity.getMapFragment();
					if (parent.fragment.listType != null) {
						if (parent.fragment.listType.equals("popular")) {
							mapFragment.showPopular(PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
						} else if (parent.fragment.listType.equals("trending")) {
							mapFragment.showTrending(PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
						} else if (parent.fragment.listType.equals("keywords")) {
							// Keyword results reuse the trending marker style.
							mapFragment.showTrending(PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
						} else {
							// Any other listType is taken as a numeric category id; a non-numeric
							// value throws NumberFormatException.
							int categoryId = Integer.parseInt(parent.fragment.listType);
							mapFragment.showCategory(categoryId, PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
						}
					}
					if (parent.fragment.isMainList) {
						mapFragment.showNormal(PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
					}
				}
			}
		}
		
		// Passes false where the reload passes true. Refresh completion and the first-load and
		// restored flags are left as they are.
		parent.fragment.updateDisplay(false, parent.fragment.displayType);
		parent.fragment.stopLoading();
	}
}
