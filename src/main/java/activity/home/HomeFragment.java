/*
 * Builds the home screen: a grid of category tiles, a search button and a check-in button, each
 * routed to the host MainActivity. onCreateView inflates the layout, sets up the analytics user id
 * and connected services, creates the shared CategoryClickListener and hides the map fragment's
 * search area. onActivityCreated, which the fragment lifecycle runs afterwards, attaches that
 * listener to every tile and starts a CategoryLoadThread. That thread fills the static categories
 * list in the background, and getCategories hands the list to other code. onPause shows the search
 * area again and onResume installs the menu show and hide listeners.
 */
package activity.home;

import activity.BaseFragment;
import activity.MainActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.taiwanyo.places.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.api.model.Category;
import lib.auth.FacebookAuthService;
import lib.util.ConnectedServicesHelper;
import lib.util.NavigationUtils;

import ui.custom.MapFragment;

public class HomeFragment extends BaseFragment {
	/**
	 * Shared by every instance and written by CategoryLoadThread off the UI thread; it stays null
	 * until the first successful load, after which it is a synchronized list whose contents are
	 * replaced in place.
	 */
	static List<Category> categories = null;
	private static List<String> categoryTitles = null;
	/**
	 * Returns the live shared list, which is null before the first load and can change under the
	 * caller while the background thread swaps its contents.
	 */
	public static List<Category> getCategories() {	return categories;	}
	public void goBack() { getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); }
	
	// Buttons
	private ImageButton searchButton;
	MapFragment slidingMenu;
	private RelativeLayout popularLayout;
	private RelativeLayout trendingLayout;
	private RelativeLayout petLayout;
	private RelativeLayout beautyLayout;
	private RelativeLayout bankLayout;
	private RelativeLayout hospitalLayout;
	private RelativeLayout drugStoreLayout;
	private RelativeLayout artCultureLayout;
	private RelativeLayout scenicSpotsLayout;
	private RelativeLayout leisureOutdoorLayout;
	private RelativeLayout movieTheaterLayout;
	private RelativeLayout entertainmentLayout;
	private RelativeLayout ktvLayout;
	private RelativeLayout transportationLayout;
	private RelativeLayout shopLayout;
	private RelativeLayout travelLodgingLayout;
	private RelativeLayout drinkDessertLayout;
	private RelativeLayout bakeryLayout;
	private RelativeLayout localSpecialLayout;
	private RelativeLayout restaurantLayout;
	private RelativeLayout nightMarketLayout;
	private ImageButton checkinButton;
	
	// Click Listeners
	private CategoryClickListener categoryClickListener;
	
	/**
	 * Runs after onCreateView, so categoryClickListener already exists here; wiring the tiles any
	 * earlier would register a null listener. Tiles whose ids CategoryClickListener does not match
	 * explicitly are resolved through their view tag.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		this.popularLayout = (RelativeLayout)getView().findViewById(R.id.categoryPopular);
		popularLayout.setOnClickListener(categoryClickListener);
		
		this.trendingLayout = (RelativeLayout)getView().findViewById(R.id.categoryTrending);
		trendingLayout.setOnClickListener(categoryClickListener);
		
		this.petLayout = (RelativeLayout)getView().findViewById(R.id.categoryPet);
		petLayout.setOnClickListener(categoryClickListener);
		
		this.beautyLayout = (RelativeLayout)getView().findViewById(R.id.categoryBeauty);
		beautyLayout.setOnClickListener(categoryClickListener);
		
		this.bankLayout = (RelativeLayout)getView().findViewById(R.id.categoryBank);
		bankLayout.setOnClickListener(categoryClickListener);
		
		this.hospitalLayout = (RelativeLayout)getView().findViewById(R.id.categoryHospital);
		hospitalLayout.setOnClickListener(categoryClickListener);
		
		this.drugStoreLayout = (RelativeLayout)getView().findViewById(R.id.categoryDrugStorePharmacies);
		drugStoreLayout.setOnClickListener(categoryClickListener);
		
		this.artCultureLayout = (RelativeLayout)getView().findViewById(R.id.categoryArtCulture);
		artCultureLayout.setOnClickListener(categoryClickListener);
		
		this.scenicSpotsLayout = (RelativeLayout)getView().findViewById(R.id.categoryScenicsPots);
		scenicSpotsLayout.setOnClickListener(categoryClickListener);
		
		this.leisureOutdoorLayout = (RelativeLayout)getView().findViewById(R.id.categoryLeisureOutdoor);
		leisureOutdoorLayout.setOnClickListener(categoryClickListener);
		
		this.movieTheaterLayout = (RelativeLayout)getView().findViewById(R.id.categoryMovieTheater);
		movieTheaterLayout.setOnClickListener(categoryClickListener);
		
		this.entertainmentLayout = (RelativeLayout)getView().findViewById(R.id.categoryEntertainmentNightlife);
		entertainmentLayout.setOnClickListener(categoryClickListener);
		
		this.ktvLayout = (RelativeLayout)getView().findViewById(R.id.categoryKTV);
		ktvLayout.setOnClickListener(categoryClickListener);
		
		this.transportationLayout = (RelativeLayout)getView().findViewById(R.id.categoryTransportation);
		transportationLayout.setOnClickListener(categoryClickListener);
		
		this.shopLayout = (RelativeLayout)getView().findViewById(R.id.categoryShop);
		shopLayout.setOnClickListener(categoryClickListener);
		
		this.travelLodgingLayout = (RelativeLayout)getView().findViewById(R.id.categoryTravelLodging);
		travelLodgingLayout.setOnClickListener(categoryClickListener);
		
		this.drinkDessertLayout = (RelativeLayout)getView().findViewById(R.id.categoryDrinkDessert);
		drinkDessertLayout.setOnClickListener(categoryClickListener);
		
		this.bakeryLayout = (RelativeLayout)getView().findViewById(R.id.categoryBakery);
		bakeryLayout.setOnClickListener(categoryClickListener);
		
		this.localSpecialLayout = (RelativeLayout)getView().findViewById(R.id.categoryLocalSpecial);
		localSpecialLayout.setOnClickListener(categoryClickListener);
		
		this.restaurantLayout = (RelativeLayout)getView().findViewById(R.id.categoryRestaurant);
		restaurantLayout.setOnClickListener(categoryClickListener);
		
		this.nightMarketLayout = (RelativeLayout)getView().findViewById(R.id.categoryNightMarket);
		nightMarketLayout.setOnClickListener(categoryClickListener);
		
		// A new thread starts on every activity creation; each one replaces the shared list's
		// contents, and a failed load keeps whatever an earlier load left there.
		CategoryLoadThread loadThread = new CategoryLoadThread(this);
		loadThread.start();
	}
	
	/**
	 * Sets the screen title, records the logged-in user's id for analytics when one exists,
	 * initialises connected services, and registers the Facebook token with FacebookAuthService
	 * when that service is available and a token is present.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);

		title = getActivity().getResources().getString(R.string.fragmentTitleHomeScreen);

		NavigationUtils.initialize(getActivity());
		if (ConnectedServicesHelper.isLoggedIn(getActivity())) {
			String userId = ConnectedServicesHelper.getUserId(getActivity());
			if (userId != null)
				FlurryAgent.setUserId(userId);
		}
		
		ConnectedServicesHelper.initServices(getActivity());
		
		ConnectedServicesHelper.getFacebookAccessToken(getActivity());
		
		if (FacebookAuthService.getInstance().isAvailable(getActivity()) && ConnectedServicesHelper.getFacebookAccessToken(getActivity()) != null) {
			FacebookAuthService.registerToken(ConnectedServicesHelper.getFacebookAccessToken(getActivity()), getActivity());
		}
		
		// Created here, not in onActivityCreated, because the check-in button below and the tiles
		// wired later share this one instance.
		categoryClickListener = new CategoryClickListener();
		
		this.searchButton = (ImageButton)rootView.findViewById(R.id.search);
        searchButton.setOnClickListener(new SearchClickListener(this));
        // The cast requires the host to be a MainActivity; the null check covers only a fragment
        // with no activity. When it is null, slidingMenu and the check-in button stay unset.
        MainActivity mainActivity = (MainActivity)getActivity();
    	if (mainActivity != null) {
    		slidingMenu = (MapFragment)mainActivity.getMapFragment();
    		slidingMenu.setSearchAreaVisible(false);
    		
    		this.checkinButton = (ImageButton)rootView.findViewById(R.id.checkin);
    		checkinButton.setOnClickListener(categoryClickListener);
    	}
		
		return rootView;
	}
	
	/**
	 * Undoes the hiding done in onCreateView so other screens see the map search area.
	 */
	@Override
	public void onPause() {
		super.onPause();
		slidingMenu.setSearchAreaVisible(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A fragment resumed without an activity calls goBack instead of installing the header
		// button listeners.
		if (getActivity() == null) {
			goBack();
		} else {
			this.setLeftButtonListener(new ShowMenuClickListener(this));
	        this.setRightButtonListener(new HideMenuClickListener(this));
	    }
	}
	
	/**
	 * Routes a click by view id. The popular and trending tiles open their lists with the
	 * localized title, and the check-in button opens nearby places or the login screen. Every
	 * other tile is treated as a numeric category. Each branch logs a BROWSE_PLACES event whose
	 * home_fragment_category_selected value is the title, or a fixed key for check-in.
	 */
	class CategoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Map<String, String> params = new HashMap<String, String>();
			if (id == R.id.categoryPopular) {
				String title = getResources().getString(R.string.str_categoryPopular);
				params.put("home_fragment_category_selected", title);
				FlurryAgent.logEvent("BROWSE_PLACES", params);
				
				if (getActivity() instanceof MainActivity) {
					((MainActivity)getActivity()).showPopularPlaces(title);
				}
			} else if (id == R.id.categoryTrending) {
				String title = getResources().getString(R.string.str_categoryTrending);
				params.put("home_fragment_category_selected", title);
				FlurryAgent.logEvent("BROWSE_PLACES", params);
				((MainActivity)getActivity()).showTrendingPlaces(title);
			}  else if (id == R.id.checkin) {
				// Check-in needs a logged-in user; otherwise the login screen is shown and no
				// event is logged.
				if (ConnectedServicesHelper.isLoggedIn(getActivity())) {
					params.put("home_fragment_category_selected", "home_fragment_click_checkin_dropdown_item");
					FlurryAgent.logEvent("BROWSE_PLACES", params);
					((MainActivity)getActivity()).showNearbyPlaces();
				} else {
					((MainActivity)getActivity()).showLogin();
				}
			} else {
				try {
					// The tile's tag holds the category id as a string, e.g. a tag of "12" yields
					// 12, and the title comes from the tile's categoryTitle text view. A
					// non-numeric tag throws here before any event is logged.
					int category = Integer.parseInt((String)v.getTag());
					String title = (String)((TextView)v.findViewById(R.id.categoryTitle)).getText();
					params.put("home_fragment_category_selected", title);
					FlurryAgent.logEvent("BROWSE_PLACES", params);
					// Integer.MIN_VALUE is rejected by throwing a NumberFormatException with a
					// message, so it reaches the same debug-log path as an unparseable tag.
					if (category != Integer.MIN_VALUE) {
						((MainActivity)getActivity()).showCategory(category, title);
					} else {
						throw new NumberFormatException("Invalid category! category: " + category);
					}
				} catch (NumberFormatException e) {
					// A NumberFormatException with no message gets a log line naming the raw tag;
					// otherwise the exception's own message is logged.
					if (e.getMessage() == null) {
						Log.d(getActivity().getLocalClassName(), "Can't get category by parsing! category string: " + v.getTag());
					} else {
						Log.d(getActivity().getLocalClassName(), e.getMessage());
					}
				} catch (Exception e) {
					// Other failures, such as a ClassCastException from the tag or title casts,
					// are logged at error level only when they carry a message; otherwise the
					// click is silently dropped.
					if (e.getMessage() != null) {
						Log.e(getActivity().getLocalClassName(), e.getMessage());
					}
				}
			}
		}
	}
}
