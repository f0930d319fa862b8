/*
 * Runs on the UI thread after a full reload has stored its results in
 * PlaceListFragment4.currentPlaces. It redraws the map markers for the fragment's list type,
 * resets the ad banners and ad positions, refreshes the list, and ends the loading state. The map
 * and ad steps run only when the activity is a MainActivity whose map fragment is a MapFragment;
 * the list refresh and flag updates run whenever the fragment is resumed.
 */
package activity.place;

import activity.MainActivity;

import com.vpadn.ads.VpadnBanner;

import java.util.Random;

import ui.custom.MapFragment;

/**
 * A runnable that updates the markers displayed on the map and the list after loading the list of places.
 * 
 */
class PlaceListUpdater implements Runnable {
	/** A reference to the parent thread. */
	final PlaceLoadThread2 parent;
	
	/**
	 * Constructs a new runnable.
	 * @param parentThread A reference to the parent thread.
	 */
	PlaceListUpdater(final PlaceLoadThread2 parentThread) {
		parent = parentThread;
	}
	
	@Override
	public void run() {
		// A fragment that is not resumed gets no update at all, so firstLoad, restoredFromState
		// and the loading indicators keep their old state.
		if (!parent.fragment.isResumed()) {
			return;
		}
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
							mapFragment.showTrending(PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
						} else {
							// Any list type other than "popular", "trending" or "keywords" is read
							// as a numeric category id with Integer.parseInt.
							int categoryId = Integer.parseInt(parent.fragment.listType);
							mapFragment.showCategory(categoryId, PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
						}
					}
					
					// Every stored banner after index 0 is destroyed, then the list holds only
					// fragment.adBanner, with one ad position drawn from 1 to 20.
					parent.fragment.adPositions.clear();
					
					for(int i=0; i<parent.fragment.adBanners.size(); i++){
						
						if(i != 0){
							
							VpadnBanner bannerStored = parent.fragment.adBanners.get(i);
							if (bannerStored != null) bannerStored.destroy();
							
						}
						
					}
					
					parent.fragment.adBanners.clear();
					parent.fragment.adBanners.add(parent.fragment.adBanner);
					parent.fragment.adPositions.add(new Random().nextInt(20) + 1);
					
					if (parent.fragment.isMainList) {
						// For the main list the normal markers are drawn after any type-specific
						// ones.
						mapFragment.showNormal(PlaceListFragment4.currentPlaces, parent.fragment.new InfoWindowClickListener());
					}
				}
			}
		}
		// true marks a full reload; the page loader passes false here instead.
		parent.fragment.updateDisplay(true, parent.fragment.displayType);
		
		//update own components
		parent.fragment.stopLoading();
		parent.fragment.hideLoading();
		parent.fragment.firstLoad = false;
		parent.fragment.restoredFromState = true;
	}
}
