/*
 * Runs on the UI thread after the first page of checkins has replaced the shared list. It updates
 * the adapter in first-page mode, redraws, stops the loading indicator and clears the fragment's
 * loading flag.
 */
package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

class PlaceCheckinListLoadSuccess implements Runnable {

	final PlaceCheckinListLoadThread loader;

	PlaceCheckinListLoadSuccess(PlaceCheckinListLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (PlaceCheckinListFragment.checkins != null) {
			if (loader.fragment.getActivity() instanceof MainActivity) {
				if (((MainActivity) loader.fragment.getActivity()).getCurrentFragment() instanceof MapFragment) {
					if (loader.fragment.listType != null
							&& !loader.fragment.listType.equals("popular") && !loader.fragment.listType.equals("trending")) {
						loader.fragment.listType.equals("keywords");
					}
				}
			}
		}
		// Passes true, where the next-page success passes false.
		loader.fragment.updateList(true, loader.fragment.adapter);
		loader.fragment.notifyDataChanged();
		loader.fragment.stopLoading();
		// isLoading is reset only on this success path; the failure runnable leaves it unchanged.
		loader.fragment.isLoading = false;
	}
	
	
}
