/*
 * Runs on the UI thread after a next page of checkins has been appended. It updates the adapter in
 * append mode and redraws, without touching the loading indicator.
 */
package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

class PlaceCheckinListRefreshSuccess implements Runnable {

		final PlaceCheckinListRefreshThread loader;
	
		PlaceCheckinListRefreshSuccess(PlaceCheckinListRefreshThread loader) {
			this.loader = loader;
		}
		
		@Override
		public void run() {
			if (PlaceCheckinListFragment.checkins != null) {
				if (loader.fragment.getActivity() instanceof MainActivity) {
					if (((MainActivity) loader.fragment.getActivity()).getCurrentFragment() instanceof MapFragment) {
						if (loader.fragment.listType != null 
								&& !loader.fragment.listType.equals("popular") 
								&& !loader.fragment.listType.equals("trending")) {
							loader.fragment.listType.equals("keywords");
						}
					}
				}
			}
			// Passes false, where the first-page success passes true.
			loader.fragment.updateList(false, loader.fragment.adapter);
			loader.fragment.notifyDataChanged();
		}
	
	
}
