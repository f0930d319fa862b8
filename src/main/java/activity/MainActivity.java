package activity;

import activity.browsecategory.BrowseCategoryFragment;
import activity.home.HomeFragment;
import activity.leaderboard.LeaderboardMenuFragment;
import activity.login.LoginFragment;
import activity.notification.NotificationListFragment;
import activity.place.MyCheckinedPlaceListFragment;
import activity.place.NewsFeedListFragment;
import activity.place.PlaceBrowseHistoryFragment;
import activity.place.PlaceCheckinListFragment;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;
import activity.place.PlaceListFragment2;
import activity.place.PlaceListFragment3;
import activity.place.PlaceListFragment4;
import activity.place.PlaceReviewListFragment;
import activity.place.SpecificReviewListFragment;
import activity.place.UserprofileCheckinedPlaceListFragment;
import activity.place.UserprofileReviewedPlaceListFragment;
import activity.search.SearchByLocationFragment;
import activity.search.SearchFriendFragment;
import activity.search.SearchFriendFragment2;
import activity.search.SearchPoisFragment;
import activity.settings2.SettingsFragment;
import activity.support.SupportFragment;
import activity.trips.TripListFragment;
import activity.trips.TripsListFragment;
import activity.user.BadgeAwardListFragment;
import activity.user.UserFansListFragment;
import activity.user.UserProfileFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app.startup.StartupInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import lib.api.facebook.FacebookHelper;
import lib.api.model.Place;
import lib.util.ConnectedServicesHelper;

import org.json.JSONObject;

import ui.custom.MainMenuFragment;
import ui.custom.MapFragment;

/**
 * The main screen: the action bar, the current screen in R.id.content_frame, the main menu in the
 * left panel and the map in the right panel. Screens open through showFragment.
 */
public class MainActivity extends YoSlidingActivity implements MainMenuFragment.MenuItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Also when started without the splash, e.g. restored into this screen.
		StartupInitializer.initialize(this);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			// Committed before home, so the map's view exists when HomeFragment's view is made.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.menu_frame, new MainMenuFragment())
					.add(R.id.map_frame, new MapFragment())
					.commit();
			showFragment(new HomeFragment(), false, "HomeFragment");
		}
		showContent();
	}

	/**
	 * Puts the fragment in the content frame. With addToBackStack the entry is named tag, which
	 * screens pass to popBackStack.
	 */
	public void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	/**
	 * The fragment with its action-bar title as the "actionbarTitle" argument.
	 */
	private static Fragment titled(Fragment fragment, String title) {
		Bundle args = new Bundle();
		args.putString("actionbarTitle", title);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The profile of the user with this username.
	 */
	public void showUserProfile(String username) {
		showFragment(new UserProfileFragment(username), true, "UserProfile");
	}

	/**
	 * The friend search by "account", "email" or "fbfriend".
	 */
	public void searchFriends(String by) {
		Bundle args = new Bundle();
		args.putString("searchBy", by);
		Fragment search = new SearchFriendFragment2();
		search.setArguments(args);
		showFragment(search, true, "SearchFriendListFragment");
	}

	/**
	 * The fans of the user with this username.
	 */
	public void showFollowers(String username) {
		Bundle args = new Bundle();
		args.putString("userName", username);
		Fragment fans = new UserFansListFragment();
		fans.setArguments(args);
		showFragment(fans, true, "UserFansListFragment");
	}

	/**
	 * The sign-in screen; LoginFragment pops "LOGINFRAGMENT" once signed in.
	 */
	public void showLogin() {
		showFragment(new LoginFragment(), true, "LOGINFRAGMENT");
	}

	/**
	 * The detail of a place; the detail loads the place again from the server.
	 */
	public void showPlace(Place place) {
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("place", place);
		args.putString("getPlaceDetailFromInternet", "Y");
		fragment.setArguments(args);
		showFragment(fragment, true, "PlaceDetail");
	}

	/**
	 * The place a notification is about (its item id is a place id).
	 */
	public void showItem(int itemId) {
		try {
			showPlace(new Place(new JSONObject().put("id", itemId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The users who checked in at the place.
	 */
	public void favoritePlace(int placeId) {
		showFragment(new PlaceCheckinListFragment(getString(R.string.str_checkin), placeId), true,
				"PlaceUniqueCheckinListFragment");
	}

	/**
	 * The reviews of the place.
	 */
	public void sharePlace(int placeId) {
		showFragment(new PlaceReviewListFragment(getString(R.string.str_review), placeId), true,
				"PlaceReviewListFragment");
	}

	/**
	 * The review a type 3 notification is about (its item id is a review id).
	 */
	public void showRelatedItem(int itemId) {
		Bundle args = new Bundle();
		args.putInt("reviewId", itemId);
		Fragment review = new SpecificReviewListFragment();
		review.setArguments(args);
		showFragment(review, true, "SpecificReviewListFragment");
	}

	/**
	 * The places of a category, nearest first unless the filter's sort says otherwise.
	 */
	public void showCategory(int categoryId, String name) {
		showFragment(new PlaceListFragment4(name, "category", String.valueOf(categoryId)), true, "PlaceListFragment");
	}

	public void showPopularPlaces(String title) {
		showFragment(new PlaceListFragment4(title, "popular", "popular"), true, "PlaceListFragment");
	}

	public void showTrendingPlaces(String title) {
		showFragment(new PlaceListFragment4(title, "trending", "trending"), true, "PlaceListFragment");
	}

	/**
	 * The main list: the places nearby, a tap checks in.
	 */
	public void showNearbyPlaces() {
		showFragment(new PlaceListFragment4(), true, "PlaceListFragment");
	}

	/**
	 * The places of all categories.
	 */
	public void showAllCategories() {
		showFragment(new PlaceListFragment4(getString(R.string.str_browsecategory_allCategory)), true, "PlaceListFragment");
	}

	/**
	 * The map's "search this area": the category list again, around the map's center.
	 */
	public void searchPlaces(int categoryId, String keyword, boolean fromMap, LatLng center) {
		showContent();
		String title = ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)).title;
		showFragment(new PlaceListFragment4(title, "category", String.valueOf(categoryId), fromMap, center), true, "PlaceListFragment");
	}

	/**
	 * The keyword search.
	 */
	public void openSearch() {
		showFragment(new SearchPoisFragment(), true, "SearchPoisFragment");
	}

	/**
	 * Hands the location search's choice (args) to the keyword search under it.
	 */
	public void applyLocationSearch(Bundle args) {
		((SearchPoisFragment) getSupportFragmentManager().findFragmentByTag("SearchPoisFragment")).setSearchArguments(args);
	}

	/**
	 * The location search for the keywords; it hands its choice back through applyLocationSearch.
	 */
	public void search(String keywords) {
		Bundle args = new Bundle();
		args.putString("searchText", keywords);
		Fragment fragment = new SearchByLocationFragment();
		fragment.setArguments(args);
		showFragment(fragment, true, "SearchPOIsByLocationFragment");
	}

	/**
	 * The category browser in picking mode (args "fromPOIFilter"): a pick returns to the filter.
	 */
	public void returnFromFilter(Bundle args) {
		Fragment fragment = new BrowseCategoryFragment();
		fragment.setArguments(args);
		showFragment(fragment, true, "BrowseCategoryFragment");
	}

	/**
	 * The places the user is mayor of.
	 */
	public void showOwnedPlaces(String username) {
		showFragment(new PlaceListFragment2(getString(R.string.str_actionbar_menu_mydomains), username), true,
				"MyMayorshipPlaceListFragment");
	}

	/**
	 * The places the user bookmarked.
	 */
	public void showFavorites(String username) {
		showFragment(new PlaceListFragment(getString(R.string.str_actionbar_menu_myfavorites), username), true,
				"MyFavoritePlaceListFragment");
	}

	/**
	 * The user's check-ins.
	 */
	public void showCheckinHistory(String username) {
		showFragment(new UserprofileCheckinedPlaceListFragment(username, username), true,
				"UserprofileCheckinedPlaceListFragment");
	}

	/**
	 * The user's reviews.
	 */
	public void showReviewHistory(String username) {
		showFragment(new UserprofileReviewedPlaceListFragment(username, username), true,
				"UserprofileReviewedPlaceListFragment");
	}

	/**
	 * The map of the right panel.
	 */
	public MapFragment getMapFragment() {
		return (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frame);
	}

	/**
	 * The main menu's layout follows the sign-in state, so a new menu replaces it.
	 */
	public void updateLoginState() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MainMenuFragment())
				.commit();
	}

	/**
	 * Opens the screen of a main-menu item and closes the menu.
	 */
	@Override
	public void onMenuItemClick(int selectedMenuItemId) {
		showContent();
		switch (selectedMenuItemId) {
		case R.id.home:
			// Home is the root: everything above it is dropped at once, and the pop shows home again.
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.browseCategory:
			showFragment(new BrowseCategoryFragment(), true, "BrowseCategoryFragment");
			break;
		case R.id.popularPOIs:
			showPopularPlaces(getString(R.string.str_categoryPopular));
			break;
		case R.id.trendingPOIs:
			showTrendingPlaces(getString(R.string.str_categoryTrending));
			break;
		case R.id.menuUserProfile:
			showUserProfile(ConnectedServicesHelper.getUserId(this));
			break;
		case R.id.newsFeed:
			showFragment(new NewsFeedListFragment(), true, "NewsFeedListFragment");
			break;
		case R.id.menu_badge:
			showFragment(titled(new BadgeAwardListFragment(), "徽章"), true, "BadgeAwardListFragment");
			break;
		case R.id.menu_findFriend:
			showFragment(titled(new SearchFriendFragment(), "尋找朋友"), true, "SearchFriendFragment");
			break;
		case R.id.menu_notification:
			showFragment(titled(new NotificationListFragment(), "通知"), true, "NotificationListFragment");
			break;
		case R.id.menu_leaderboard:
			showFragment(titled(new LeaderboardMenuFragment(), "排行榜"), true, "LeaderboardMenuFragment");
			break;
		case R.id.munu_trips:
			showFragment(titled(new TripsListFragment(), getString(R.string.str_actionbar_menu_trips)), true, "TripsListFragment");
			break;
		case R.id.menu_saved_trip:
			TripListFragment savedTrips = new TripListFragment();
			Bundle savedTripsArgs = new Bundle();
			savedTripsArgs.putString("userName", ConnectedServicesHelper.getUsername(this));
			savedTripsArgs.putString("actionbarTitle", getString(R.string.str_actionbar_menu_saved_trip));
			savedTrips.setArguments(savedTripsArgs);
			showFragment(savedTrips, true, "MyTripsListFragment");
			break;
		case R.id.signin:
			showLogin();
			break;
		case R.id.signout:
			ConnectedServicesHelper.clearLogin(this);
			FacebookHelper.getInstance().closeSession();
			updateLoginState();
			// The signed-out user's screens close: home shows, as the home item does.
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.myfavorites:
			showFavorites(ConnectedServicesHelper.getUsername(this));
			break;
		case R.id.mymayorship:
			showOwnedPlaces(ConnectedServicesHelper.getUsername(this));
			break;
		case R.id.mycheckins:
			showFragment(new MyCheckinedPlaceListFragment(getString(R.string.str_checkined_History),
					ConnectedServicesHelper.getUsername(this)), true, "MyCheckinedPlaceListFragment");
			break;
		case R.id.myreviews:
			showFragment(new PlaceListFragment3(getString(R.string.str_reviewed_History),
					ConnectedServicesHelper.getUsername(this)), true, "MyReviewedPlaceListFragment");
			break;
		case R.id.myhistories:
			showFragment(new PlaceBrowseHistoryFragment("瀏覽紀錄"), true, "PlaceBrowseHistoryFragment");
			break;
		case R.id.menu_settings:
			showFragment(titled(new SettingsFragment(), "設定"), true, "SettingsFragment");
			break;
		case R.id.support:
			showFragment(new SupportFragment(), true, "SupportFragment");
			break;
		}
	}

	/**
	 * The current screen is asked first, then an open panel is closed.
	 */
	@Override
	public void onBackPressed() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
			return;
		}
		if (isMenuShowing() || isSecondaryMenuShowing()) {
			showContent();
		} else {
			super.onBackPressed();
		}
	}
}
