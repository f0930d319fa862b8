/*
 * Builds the result rows on the UI thread after SearchThread has stored places. It shows the
 * places as map markers, creates a PlaceListAdapter and adds one row per place to resultLayout.
 * Each row is recorded in resultViews, so the next search can remove it.
 */
package activity.search;

import activity.MainActivity;

import android.view.View;

import ui.custom.MapFragment;

class ShowResultsRunnable implements Runnable {
	final SearchThread thread;
	ShowResultsRunnable(SearchThread thread) {
		this.thread = thread;
	}
	@Override
	public void run() {
	    if(!thread.searchPage.isResumed()) {
	        return;
	    }
	    // Setup the search result interface
	    if(thread.searchPage.places != null) {
		    MainActivity activity = (MainActivity) thread.searchPage.getActivity();
		    // All of this runs only when the host's map fragment is a MapFragment; the host must
		    // be a MainActivity for the cast.
		    if(activity.getMapFragment() instanceof MapFragment) {
				((MapFragment) activity.getMapFragment())
					.showNormal(thread.searchPage.places,thread.searchPage.new InfoWindowClickListener());
			    thread.searchPage.placeListAdapter = thread.searchPage.new PlaceListAdapter(thread.searchPage.getActivity());
			    // Add all search items
                for(int i=0;
                        i < thread.searchPage.places.size();i++) {
                    // Passing null makes getView inflate a fresh row for each place, so three
                    // places add three rows after the existing children.
                    View v = thread.searchPage.placeListAdapter.getView(i, null, thread.searchPage.resultLayout);
                    thread.searchPage.resultViews.add(v);
                    thread.searchPage.resultLayout.addView(v);
                }
                // The divider and label appear only when at least one place was found.
                if(thread.searchPage.places.size() > 0) {
                    thread.searchPage.placeListDivider.setVisibility(View.VISIBLE);
					thread.searchPage.nearbyPlacesLabel.setVisibility(View.VISIBLE);
				}
			    thread.searchPage.hideProgress();
				thread.searchPage.searchInProgress = false;
		    }
		}else {
	        thread.searchPage.placeListDivider.setVisibility(View.GONE);
			thread.searchPage.nearbyPlacesLabel.setVisibility(View.GONE);		
	    }
	}
}
