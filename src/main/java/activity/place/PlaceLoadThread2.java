/*
 * Loads the first page of places on a worker thread and replaces PlaceListFragment4.currentPlaces
 * with it. The request is built the same way as in the paging loader, except that it always starts
 * at offset 0 and that an IllegalStateException while getting the location prompts the user to
 * turn on location services. On success it saves a copy for the current list type and posts
 * PlaceListUpdater; on failure it posts PlaceListRefresher and, when removeOnFailure is set,
 * removes the fragment and pops its back stack entry.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.Collections;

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
 * A thread that loads the data for the list of places again.
 * 
 */
class PlaceLoadThread2 extends Thread {
	/** A reference to the parent fragment. */
	final PlaceListFragment4 fragment;
	/** Whether to call {@code FragmentTransaction.remove} on the parent fragment on failure. */
	private final boolean removeOnFailure;
	
	/**
	 * Constructs a new thread.
	 * @param listFragment A reference to the parent fragment
	 * @param remove Whether to call {@code FragmentTransaction.remove} on the parent fragment on failure
	 */
	PlaceLoadThread2(final PlaceListFragment4 listFragment, final boolean remove) {
		fragment = listFragment;
		removeOnFailure = remove;
	}
	
	@Override
	public void run() {
		// A hidden fragment loads nothing and posts nothing.
		if (!fragment.visible) {
			return;
		}
		ApiClient.SortOrder sort = ApiClient.SortOrder.DISTANCE;
		if (fragment.sortType != null) {
			// "category" lists use the saved sort choice; "popular" and "trending" force their
			// order and save it; "keywords", null and other types sort by distance.
			if (fragment.sortType.equals("category")) {
				sort = ApiClient.SortOrder.DISTANCE;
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
		// The range stays under 1 km when the saved id matches no case or there is no activity.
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
		Integer priceFrom = NavigationUtils.getMinPrice(fragment.getActivity()) != null ? Integer.valueOf(Integer.parseInt(NavigationUtils.getMinPrice(fragment.getActivity()))) : null;
		Integer priceTo = NavigationUtils.getMaxPrice(fragment.getActivity()) != null ? Integer.valueOf(Integer.parseInt(NavigationUtils.getMaxPrice(fragment.getActivity()))) : null;
		Integer rating = 0;
		if (fragment.getActivity() != null) {
			rating = NavigationUtils.getRating(fragment.getActivity());
		}
		
		Bundle timelineBundle = new Bundle();
		// Always the first page: offset 0 with 20 items.
		StreamManager.getInstance().addPagingParams(timelineBundle, Integer.valueOf(0), Integer.valueOf(20));
		
		// add location information to bundle
		try {
			// hasExtra with a null extra sends no location at all in this block.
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
		} catch(IllegalStateException ex) {
			// After the prompt is posted the load still continues, just without a location; a
			// NullPointerException above is ignored outright.
			try {
				FragmentActivity activity = fragment.getActivity();
				if (activity != null && fragment.isResumed() && !fragment.loadInProgress) {
					activity.runOnUiThread(new LocationSettingsPrompt(PlaceLoadThread2.this));
				}
			} catch(Exception ey) {}
		}
				
		
		// add timeline-specific query options to bundle
		ApiClient.getInstance().addFilters(timelineBundle, fragment.listType, sort, range, priceFrom, priceTo, rating);
		// expandLevel 2 and showMine "Y" are sent with every request.
		timelineBundle.putString("expandLevel", String.valueOf(2));
		
		timelineBundle.putString("showMine", "Y");
		
		//Get the search query and address argument if this is search by keyword, and append it to bundle
		if (fragment.listType != null && fragment.listType.equals("keywords")) {
			Bundle args = fragment.getArguments();
			
			if (args != null) {
				String address = args.getString("address");
				
				// An empty keyword is turned into null before putKeywords sees it.
				if (fragment.keyword != null && "".equals(fragment.keyword)) {
					fragment.keyword = null;
				}
				
				// The address from the fragment's arguments is passed only when one was given.
				if (address != null) {
					
					SearchApi.getInstance().putKeywords(timelineBundle, fragment.keyword, null, null, address);
					
				} else {
					SearchApi.getInstance().putKeywords(timelineBundle, fragment.keyword, null, null, null);
					
				}
			} else {
				SearchApi.getInstance().putKeywords(timelineBundle,fragment.keyword, null, null, null);
			}
			Location currentLocation = LocationHelper.getCurrentLocation();
			if (args != null)
				if (args.getSerializable("searchPlacebyLocationResultsObject") != null) {
					LocationSearchResult searchPlacebyLocationResultsObject = (LocationSearchResult) args.getSerializable("searchPlacebyLocationResultsObject");
					if (searchPlacebyLocationResultsObject != null) {
						// A location search result adds deltas of 180 and 360 and resends the
						// location with the result's coordinates; the origin falls back to the
						// device location when no extra LatLng is set.
						timelineBundle.putString("latDelta", "180");
						timelineBundle.putString("longDelta", "360");
						
						if (fragment.hasExtra) {
							if (fragment.extra != null) {
								LatLng locationExtra = (LatLng) fragment.extra;
								ApiClient.getInstance().addLocation(timelineBundle, locationExtra.latitude, locationExtra.longitude,searchPlacebyLocationResultsObject.getLatitude(), searchPlacebyLocationResultsObject.getLongitude());
							} else if (currentLocation != null) {
								ApiClient.getInstance().addLocation(timelineBundle, currentLocation.getLatitude(), currentLocation.getLongitude(),searchPlacebyLocationResultsObject.getLatitude(), searchPlacebyLocationResultsObject.getLongitude());
							}
						} else if (currentLocation != null) {
							ApiClient.getInstance().addLocation(timelineBundle, currentLocation.getLatitude(), currentLocation.getLongitude(),searchPlacebyLocationResultsObject.getLatitude(), searchPlacebyLocationResultsObject.getLongitude());
						}
					}
				}
		}
		
		boolean failure = false;
		
		try {
			ApiResponse dataReceived = ApiClient.getInstance().loadPlaces(fragment.getActivity(), true,timelineBundle);
			// On a reload the list is replaced by a fully filled synchronized list while the old
			// list's lock is held. The first load wraps the result in Collections.synchronizedList.
			if (PlaceListFragment4.currentPlaces != null) {
				// Parsing is done before taking the lock, so the lock is held only for the swap of
				// the list reference.
				ArrayList<Place> loadedPlaces = new ArrayList<Place>(ApiClient.getInstance().parsePlaces(new JSONObject(dataReceived.getBody())).getItems());
				synchronized (PlaceListFragment4.currentPlaces) {
					PlaceListFragment4.currentPlaces = Collections.synchronizedList(loadedPlaces);
				}
			} else {
				PlaceListFragment4.currentPlaces = Collections.synchronizedList(ApiClient.getInstance().parsePlaces(new JSONObject(dataReceived.getBody())).getItems());
			}
			
			//Store a copy of the results for the current list type
			if (PlaceListFragment4.currentPlaces != null) {
				// A copy, not the live list, goes to the per-type field; a null list type is
				// stored as nearbyPlaces only for the main list.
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
			// Updates are posted only while the fragment has an activity and no load flagged in
			// progress; the updater skips a fragment that is not resumed when it runs. Otherwise
			// results stay in the static fields without a display update.
			if (activity != null && !fragment.loadInProgress) {
				activity.runOnUiThread(new PlaceListUpdater(this));
			}
		} catch (OutOfMemoryError oom) {
			// An OutOfMemoryError while loading or parsing counts as a failure, the same as each
			// exception below.
			failure = true;
		} catch (JSONException e) {
			failure = true;
		} catch (ApiException e) {
			failure = true;
		} catch (ApiError e) {
			failure = true;
		} catch (NullPointerException e) {
			failure = true;
		} catch (Exception e) {
			failure = true;
		}
		if (failure) {
			FragmentActivity activity = fragment.getActivity();
			if (activity != null && fragment.isResumed() && !fragment.loadInProgress) {
				// When the fragment is not resumed or a load is flagged in progress, a failure has
				// no visible effect.
				activity.runOnUiThread(new PlaceListRefresher(this, removeOnFailure));
				if (removeOnFailure) {
					// With removeOnFailure the fragment is removed and the back stack is popped up
					// to and including the "PlaceListFragment" entry.
					fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
					fragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}
}
