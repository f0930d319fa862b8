/*
 * Hides the nearby-places label and its divider on the UI thread; SearchThread posts it when the
 * response text contains the plain OK marker.
 */
package activity.search;

import android.view.View;

class HideResultsRunnable implements Runnable {
	final SearchThread thread;
	HideResultsRunnable(SearchThread thread) {
		this.thread = thread;
    }
    @Override
    public void run() {
        thread.searchPage.placeListDivider.setVisibility(View.GONE);
        thread.searchPage.nearbyPlacesLabel.setVisibility(View.GONE);		
    }
}
