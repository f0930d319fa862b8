/*
 * Fetches the next page of places on a worker thread and appends it to the shared
 * PlaceListFragment4.currentPlaces. It builds the request bundle from the fragment's sort type,
 * the saved sort, range, price and rating choices, a location, and for keyword lists the search
 * terms and address. After a successful load it copies the whole list into the static field for
 * the current list type and posts PlaceLoadMoreUpdater; any caught failure posts
 * LoadMoreFailureUpdater instead. Either post needs an attached, resumed fragment with
 * loadInProgress false, otherwise the UI is left untouched.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.Random;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.model.LocationSearchResult;
import lib.api.model.Place;
import lib.api.search.SearchApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread that loads the next chunk of the list of places.
 * 
 */
class PlaceLoadMoreThread extends Thread {
	/** A reference to the parent fragment. */
	final PlaceListFragment4 fragment;
	
	/**
	 * Constructs a new thread.
	 * @param listFragment A reference to the parent fragment
	 */
	PlaceLoadMoreThread(final PlaceListFragment4 listFragment) {
		fragment = listFragment;
	}
	
	@Override
	public void run() {
		// A hidden fragment requests nothing and posts no update.
		if (!fragment.visible) {
			return;
		}
		
		// DISTANCE stays in force for a null or unrecognised sort type and for a saved sort id
		// that matches no case.
		ApiClient.SortOrder sort = ApiClient.SortOrder.DISTANCE;
		if (fragment.sortType != null) {
			if (fragment.sortType.equals("category")) {
				sort = ApiClient.SortOrder.DISTANCE;
				// For "category" lists the order comes from the saved sort choice; with no
				// activity it falls back to the distance id.
				int mSelectedId = fragment.getActivity() != null ? NavigationUtils.getSortId(fragment.getActivity()) : R.id.sortDistance;
				switch (mSelectedId) {
					case R.id.sortDistance:
						sort = ApiClient.SortOrder.DISTANCE;
						break;
					case R.id.sortPopular:
						sort = ApiClient.SortOrder.POPULAR;
						break;
					case R.id.sortTrending:
						sort = ApiClient.SortOrder.TRENDINGPOPULARITY;
						break;
					case R.id.sortNew:
						sort = ApiClient.SortOrder.RECENT;
						break;
				}
			} else if (fragment.sortType.equals("popular")) {
				// The "popular" and "trending" list types force their own order and also save it
				// as the current sort choice.
				sort = ApiClient.SortOrder.POPULAR;
				if (fragment.getActivity() != null) {
					NavigationUtils.setSortId(fragment.getActivity(), R.id.sortPopular);
				}
			} else if (fragment.sortType.equals("trending")) {
				sort = ApiClient.SortOrder.TRENDINGPOPULARITY;
				if (fragment.getActivity() != null) {
					NavigationUtils.setSortId(fragment.getActivity(), R.id.sortTrending);
				}
			} else if (fragment.sortType.equals("keywords")) {
				sort = ApiClient.SortOrder.DISTANCE;
			}
		}
		// A saved range id that matches no case, or no activity, leaves the range at under 1 km.
		int mSelectedId = fragment.getActivity() != null ? NavigationUtils.getRangeId(fragment.getActivity()) : R.id.range1KM;
		ApiClient.DistanceRange range = ApiClient.DistanceRange.LESSTHAN_1KM;
		switch (mSelectedId) {
			case R.id.range1KM:
				range = ApiClient.DistanceRange.LESSTHAN_1KM;
				break;
			case R.id.range2KM:
				range = ApiClient.DistanceRange._2KM;
				break;
			case R.id.range5KM:
				range = ApiClient.DistanceRange._5KM;
				break;
			case R.id.range25KM:
				range = ApiClient.DistanceRange._25KM;
				break;
		}
		// Prices are stored as strings and parsed here; a missing preference sends no bound, so
		// the range is open on that side.
		Integer priceFrom = NavigationUtils.getMinPrice(fragment.getActivity()) != null ? Integer.valueOf(Integer.parseInt(NavigationUtils.getMinPrice(fragment.getActivity()))) : null;
		Integer priceTo = NavigationUtils.getMaxPrice(fragment.getActivity()) != null ? Integer.valueOf(Integer.parseInt(NavigationUtils.getMaxPrice(fragment.getActivity()))) : null;
		Integer rating = 0;
		if (fragment.getActivity() != null) {
			rating = NavigationUtils.getRating(fragment.getActivity());
		}
		// Loads the next chunk of data based on how much we've already loaded
		
		int offset = PlaceListFragment4.currentPlaces != null ? PlaceListFragment4.currentPlaces.size() : 0;
		Bundle timelineBundle = new Bundle();
		// The page starts at the current size and holds 20; for example, with 40 places loaded the
		// request asks for 20 from offset 40.
		StreamManager.getInstance().addPagingParams(timelineBundle, Integer.valueOf(offset), Integer.valueOf(20));
		
		// add location information to bundle
		try {
			// A location passed in as the fragment's extra is used instead of the device location;
			// a null extra sends none, and any exception here is swallowed so the request still
			// goes out.
			if(fragment.hasExtra){
				if(fragment.extra != null){
					LatLng locationExtra = (LatLng) fragment.extra;
					ApiClient.getInstance().addLocation(timelineBundle, locationExtra.latitude, locationExtra.longitude, null, null);
				}
			} else {
		Location currentLocation = LocationHelper.getCurrentLocation();
		if (currentLocation != null)
			ApiClient.getInstance().addLocation(timelineBundle, currentLocation.getLatitude(), currentLocation.getLongitude(), null, null);
		}
		} catch (NullPointerException e) {
		} catch (Exception ex) {}
				
		// add timeline-specific query options to bundle
		ApiClient.getInstance().addFilters(timelineBundle, fragment.listType, sort, range, priceFrom, priceTo, rating);
		timelineBundle.putString("expandLevel", String.valueOf(2));
		
		timelineBundle.putString("showMine", "Y");
		
		//Get the search query and address argument if this is search by keyword, and append it to bundle
		if (fragment.listType != null && fragment.listType.equals("keywords")) {
			Bundle args = fragment.getArguments();
			
			if (args != null) {
				String address = args.getString("address");
				
				// An empty keyword is sent as null.
				if (fragment.keyword != null && "".equals(fragment.keyword)) {
					fragment.keyword = null;
				}
				
				// The address from the fragment's arguments goes along with the keyword only when
				// one was given.
				if (address != null) {
					
					SearchApi.getInstance().putKeywords(timelineBundle, fragment.keyword, null, null, address);
					
				} else {
					SearchApi.getInstance().putKeywords(timelineBundle, fragment.keyword, null, null, null);
					
				}
			} else {
				SearchApi.getInstance().putKeywords(timelineBundle, fragment.keyword, null, null, null);
			}
			Location currentLocation = LocationHelper.getCurrentLocation();
			if (args != null)
				
				if (args.getSerializable("searchPlacebyLocationResultsObject") != null) {
					LocationSearchResult searchPlacebyLocationResultsObject = (LocationSearchResult) args.getSerializable("searchPlacebyLocationResultsObject");
					if (searchPlacebyLocationResultsObject != null) {
						timelineBundle.putString("latDelta", "180");
						timelineBundle.putString("longDelta", "360");
						
						if (fragment.hasExtra) {
							if (fragment.extra != null) {
								LatLng locationExtra = (LatLng) fragment.extra;
								ApiClient.getInstance().addLocation(timelineBundle, locationExtra.latitude, locationExtra.longitude,
										searchPlacebyLocationResultsObject.getLatitude(), searchPlacebyLocationResultsObject.getLongitude());
							} else if (currentLocation != null) {
								ApiClient.getInstance().addLocation(timelineBundle, currentLocation.getLatitude(), currentLocation.getLongitude(),
										searchPlacebyLocationResultsObject.getLatitude(), searchPlacebyLocationResultsObject.getLongitude());
							}
						} else if (currentLocation != null) {
							ApiClient.getInstance().addLocation(timelineBundle, currentLocation.getLatitude(), currentLocation.getLongitude(),
									searchPlacebyLocationResultsObject.getLatitude(), searchPlacebyLocationResultsObject.getLongitude());
						}
					}
				}
		}
		
		boolean failure = false;
		
		try {
			// The ad position falls inside the new page: current size plus 1 to 20, for example 41
			// to 60 with 40 loaded. It is chosen before the request but kept only once the page loads.
			// With no list yet, the NullPointerException is caught below as a failure.
			int adPosition = new Random().nextInt(20) + 1 + PlaceListFragment4.currentPlaces.size();
			ApiResponse dataReceived = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true, timelineBundle);
			if (PlaceListFragment4.currentPlaces != null) {
				// The new items are appended while holding the list's own lock.
				synchronized (PlaceListFragment4.currentPlaces) {
					PlaceListFragment4.currentPlaces.addAll(ApiClient.getInstance().parsePlaces(new JSONObject(dataReceived.getBody())).getItems());
				}
			}
			// The ad position is kept only after the page has been appended.
			fragment.adPositions.add(adPosition);
			
			//Store a copy of the results for the current list type
			if (PlaceListFragment4.currentPlaces != null) {
				// The snapshot goes to the static field for the list type; a null list type is
				// stored as nearbyPlaces only for the main list, and otherwise no copy is kept.
				ArrayList<Place> tmpPlaces = new ArrayList<Place>(PlaceListFragment4.currentPlaces);
				
				if (fragment.listType != null) {
					if (fragment.listType.equals("popular")) {
						PlaceListFragment4.popularPlaces = tmpPlaces;
					} else if (fragment.listType.equals("trending")) {
						PlaceListFragment4.trendingPlaces = tmpPlaces;
					} else if (fragment.listType.equals("keywords")) {
						PlaceListFragment4.keywordPlaces = tmpPlaces;
					} else {
						PlaceListFragment4.categoryPlaces = tmpPlaces;
					}
				} else if (fragment.isMainList) {
					PlaceListFragment4.nearbyPlaces = tmpPlaces;
				}
			}
			
			FragmentActivity activity = fragment.getActivity();
			if (activity != null && fragment.isResumed() && !fragment.loadInProgress) {
				activity.runOnUiThread(new PlaceLoadMoreUpdater(this));
			}
		} catch (JSONException e) {
			failure = true;
		} catch (ApiException e) {
			failure = true;
		} catch (ApiError e) {
			failure = true;
		} catch (NullPointerException npe) {
			failure = true;
		} catch (Exception e) {
			failure = true;
		}
		// Every caught exception ends here, so the page is dropped and the list keeps the places
		// it already had.
		if (failure) {
			FragmentActivity activity = fragment.getActivity();
			if (activity != null && fragment.isResumed() && !fragment.loadInProgress) {
				activity.runOnUiThread(new LoadMoreFailureUpdater(this));
			}
		}
	}
}
