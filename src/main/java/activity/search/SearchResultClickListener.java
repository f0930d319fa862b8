package activity.search;

import activity.MainActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.io.Serializable;

/**
 * Row click listener for location search results. It writes the chosen result into the fragment's
 * argument bundle, hands the bundle to MainActivity, then leaves the location search page.
 */
class SearchResultClickListener implements View.OnClickListener {
	private final int position;
	final SearchByLocationFragment.PlaceListAdapter searchPage;
	SearchResultClickListener(SearchByLocationFragment.PlaceListAdapter searchPage,int position) {
		this.searchPage = searchPage;
		this.position=position;
	}
	@Override
	public void onClick(View view) {
		// Pass the selected location back to the search page through MainActivity
		try {
			// A click with no attached activity does nothing.
			FragmentActivity activity = searchPage.fragment.getActivity();
			if(activity!=null) {
				// set the action type
				searchPage.fragment.action = "usePlaceTitleAndLocation";
				// set the params in the returned object
				Bundle args =  searchPage.fragment.getArguments();
				// These keys must match the ones read by SearchPoisFragment.onActivityCreated and
				// SearchThread.
				args.putString("searchPlacebyLocationAction", searchPage.fragment.action);
				// A stale position throws here, before setSearchArguments runs, so the click is
				// dropped.
				args.putSerializable("searchPlacebyLocationResultsObject",
						(Serializable)searchPage.fragment.places.get(position));
				// The original keywords are passed back only once. The flag is cleared so a later
				// click does not send them again.
				if(searchPage.fragment.hasOriginalKeywords) {
					searchPage.fragment.hasOriginalKeywords = false;
					args.putString("originalSearchKeywords",searchPage.fragment.originalKeywords);
				}
				((MainActivity)activity).applyLocationSearch(args);
			    // this may throw an exception, so it is at the end
				activity.getSupportFragmentManager().
					 popBackStack("SearchPOIsByLocationFragment",
							 FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}catch (IndexOutOfBoundsException  e) {
		}catch (Exception e) {
		}
	}
	
}
