/*
 * Pushes the shared current place list onto the host's map as popular, trending or category
 * markers, chosen by the fragment's list type. Each marker set gets an info-window listener bound
 * to that fragment. It does nothing unless the list is loaded, the host is a MainActivity and its
 * map fragment is a MapFragment.
 */
package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

class MapMarkersRunnable implements Runnable {
	final PlaceListFragment4 fragment;

	MapMarkersRunnable(PlaceListFragment4 serverController) {
		this.fragment = serverController;
	}

	@Override
	public void run() {
		if (PlaceListFragment4.currentPlaces != null && fragment.getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) fragment.getActivity();
			if (activity.getMapFragment() instanceof MapFragment) {
				MapFragment map = (MapFragment) activity.getMapFragment();
				if (fragment.listType != null) {
					if (fragment.listType.equals("popular")) {
						map.showPopular(PlaceListFragment4.currentPlaces,
								fragment.new InfoWindowClickListener());
					} else if (fragment.listType.equals("trending")) {
						map.showTrending(PlaceListFragment4.currentPlaces,
								fragment.new InfoWindowClickListener());
					} else if (fragment.listType.equals("keywords")) {
						// Keyword lists reuse the trending marker style.
						map.showTrending(PlaceListFragment4.currentPlaces,
								fragment.new InfoWindowClickListener());
					} else {
						// Any other list type is read as a numeric category id.
						map.showCategory(
								Integer.parseInt(fragment.listType),
								PlaceListFragment4.currentPlaces,
								fragment.new InfoWindowClickListener());
					}
				}
			}
		}
	}
}
