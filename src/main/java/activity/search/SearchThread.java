/*
 * Runs one place search off the UI thread. It builds a request Bundle from the keywords, paging,
 * sort order, default params and location, then loads places through ApiClient. A response
 * containing the plain OK marker gets HideResultsRunnable posted; any other response is parsed
 * into the page's shared list, followed by ShowResultsRunnable. It reads searchAction,
 * savedArguments and searchLocationResult from the page, and clears searchInProgress itself on the
 * OK path or on a caught failure.
 */
package activity.search;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.LocationSearchResult;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class SearchThread extends Thread {
	private final String keywords;
	final SearchPoisFragment searchPage;
	
	SearchThread(SearchPoisFragment searchPage,String keywords) {
		super();
		this.searchPage = searchPage;
		this.keywords = keywords;
	}
	@Override
	public void run() {
		Bundle parameters = new Bundle();
    	try {
    		// The results are always sorted by distance.
    		ApiClient.SortOrder sortOrder = ApiClient.SortOrder.DISTANCE;
			// For "useKeywordsInAddress", the selected address is sent with the keywords
			if (searchPage.searchAction != null
					&& "useKeywordsInAddress".equals(searchPage.searchAction)) {
				if (searchPage.savedArguments != null) {
					String address;
					address = searchPage.savedArguments.getString("searchPlacebyLocationResults");
					
					if (address != null) {
						SearchApi.getInstance()
								.putKeywords(parameters, this.keywords, 
										null,
										null, address);
					} else {
						SearchApi.getInstance()
								.putKeywords(parameters, this.keywords, 
										null,
										null, null);
					}
				} else {
					SearchApi.getInstance().putKeywords(parameters,
							this.keywords, 
							null,
							null, null);			
				}
			} else {
				SearchApi.getInstance().putKeywords(parameters,
						this.keywords, 
						null,
						null, null);
			}
    		// Every request passes paging values 0 and 10, then filters with the distance order,
    		// then the client's default params.
    		StreamManager.getInstance().addPagingParams(parameters, 0, 10);
    		ApiClient.getInstance().addFilters(parameters,null, sortOrder, null, null, null, null);
    		ApiClient.getInstance().addDefaultParams(parameters);
    		// Always send the current location when it is known
    		Location currentLocation = LocationHelper.getCurrentLocation();
			if(currentLocation != null) {
				ApiClient.getInstance().addLocation(parameters, 
					currentLocation.getLatitude(),
					currentLocation.getLongitude(),
					null, null);
			}
        	// For "usePlaceTitleAndLocation", the chosen LocationSearchResult is read again from
        	// the saved arguments and stored on the page. It is then sent with latDelta "180",
        	// longDelta "360" and both the current and chosen coordinates. A null currentLocation
        	// or savedArguments here ends in the caught NullPointerException.
        	if (searchPage.searchAction != null
            		    && "usePlaceTitleAndLocation".equals(searchPage.searchAction)) {
				if (searchPage.savedArguments.getSerializable("searchPlacebyLocationResultsObject")
						                   != null) {
					searchPage.searchLocationResult =
						(LocationSearchResult)
						searchPage.savedArguments.getSerializable("searchPlacebyLocationResultsObject");
					// add the LatDelta and LongDelta
					if(searchPage.searchLocationResult != null) {
						parameters.putString("latDelta", "180");
						parameters.putString("longDelta", "360");
						ApiClient.getInstance().
							addLocation(parameters,
									currentLocation.getLatitude(),
									currentLocation.getLongitude(), 
									searchPage.searchLocationResult.getLatitude(),
									searchPage.searchLocationResult.getLongitude());
					}
				} 
			} 	    
    		// Do the actual API call to get the list
    		ApiResponse response = 
    			ApiClient.getInstance().loadPlaces(searchPage.getActivity(), true, parameters);
    		String responseText = response.toString();
    		// A response whose text contains the bare OK object is not parsed. The labels are
    		// hidden only while the page is resumed, and places is left unchanged.
    		if(responseText.indexOf("{\"response\":\"OK\"}") >= 0) {
				// Hide the result labels
                FragmentActivity activity = searchPage.getActivity();
                if(activity != null && searchPage.isResumed()) {
                    activity.runOnUiThread(new HideResultsRunnable(this));
                }
                searchPage.hideProgress();
    			searchPage.searchInProgress = false;
    		}else {
    			// An existing list is refilled under its own lock, so the adapter never reads it
    			// half cleared; the first search instead wraps the parsed items in a synchronized
    			// list.
    			if(searchPage.places != null) {
					synchronized(searchPage.places) {
						searchPage.places.clear();
						searchPage.places.addAll(
		    				(ApiClient.getInstance().parsePlaces((new JSONObject(
		    						response.getBody()))
		    				).getItems()));
					}
    			}else {
					searchPage.places = Collections
	    				.synchronizedList(
	    				(ApiClient.getInstance().parsePlaces((new JSONObject(
	    						response.getBody()))
	    				).getItems()));
				}
                FragmentActivity activity = searchPage.getActivity();
    			// If the page is not resumed when the rows would be built, the list is updated but no
    			// rows are built.
    			if(activity != null) {
					// Show the results on the UI thread
					activity.runOnUiThread(new ShowResultsRunnable(this));
				}
			}
    	} catch (JSONException | ApiException | ApiError | NullPointerException e) {
    		// A failed search, a failed connection included, ends too, so the next submit can
    		// start one.
    		searchPage.hideProgress();
    		searchPage.searchInProgress = false;
		}
	}
}
