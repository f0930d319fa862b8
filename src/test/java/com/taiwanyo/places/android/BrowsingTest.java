/*
 * Robolectric tests of finding places. Helpers set a GPS fix, wait for the place list fragment to
 * load a given count, tap a touchable by its text, and open the filter from the search screen. The
 * tests cover home tiles, the category browser, filter ranges and prices, keyword and location
 * search, and the map's search-this-area button. Each checks titles against what the backend
 * holds.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import activity.MainActivity;
import activity.place.AddNewPlaceFragment;
import activity.place.PlaceListFragment4;
import activity.search.PlaceFilterFragment;
import activity.search.SearchByLocationFragment;
import activity.search.SearchPoisFragment;
import lib.api.category.ApiClient;
import lib.api.model.Place;

/** Browsing places: home tiles, the category browser, the place list with its filter, keyword search. */
public class BrowsingTest extends AppTestBase {
	/**
	 * Kept so unlocate can clear the fix after the test; null when the test set none.
	 */
	private LocationManager located;

	/** Puts the device at lat/lng (the app reads the last GPS fix through LocationHelper). */
	private void locate(double lat, double lng) {
		// The permission is granted first so the app may read the fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		located = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(located).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	@After
	public void unlocate() {
		// Runs after every test but only acts when locate set a fix.
		if (located != null) {
			shadowOf(located).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		}
	}

	/** Waits for the place list in the content frame to show its loaded places, and returns their titles. */
	private List<String> listed(MainActivity a, int atLeast) {
		List<String> titles = new ArrayList<>();
		// titles is cleared on each poll so a retry does not pile up titles from earlier attempts.
		waitFor(() -> {
			titles.clear();
			if (!(current(a) instanceof PlaceListFragment4)) {
				return false;
			}
			ListAdapter adapter = ((ListView) current(a).getView().findViewById(R.id.placelist)).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Rows that are not places are skipped, so they do not count towards atLeast.
				if (adapter.getItem(i) instanceof Place) {
					titles.add(((Place) adapter.getItem(i)).getTitle());
				}
			}
			// With atLeast 0 this holds once the list fragment has an adapter, even with no
			// places.
			return adapter != null && titles.size() >= atLeast;
		});
		return titles;
	}

	private void click(View root, String text) {
		// The first touchable whose texts include the text is clicked; the error lists every text
		// under root.
		for (View v : root.getTouchables()) {
			if (texts(v).contains(text)) {
				v.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(root));
	}

	@Test
	public void homeTileListsOnlyItsCategoryInRange() {
		locate(25.0330, 121.5297);
		MainActivity a = startMain();
		a.findViewById(R.id.categoryRestaurant).performClick();
		// 永康芒果冰 (drinks) is as near, 士林夜市 (food) is out of the 1 km range.
		assertEquals(List.of("永康街牛肉麵"), listed(a, 1));
	}

	@Test
	public void browseAllCategoriesDrillsDownToAPlaceList() {
		locate(25.0330, 121.5297);
		MainActivity a = startMain();
		a.findViewById(R.id.browseCategory).performClick();
		idle();
		View browse = current(a).getView();
		assertTrue(browse.findViewById(R.id.btnRestaurant).isShown());
		browse.findViewById(R.id.categoryAll).performClick();
		idle();
		assertTrue(browse.findViewById(R.id.categoryList).isShown());
		// Each click is followed by idle, so the subcategories of 美食 are drawn before they are
		// checked.
		click(browse.findViewById(R.id.categoryList), "美食");
		assertTrue(texts(browse.findViewById(R.id.categoryList)).containsAll(List.of("小吃", "牛肉麵", "火鍋", "素食")));
		click(browse.findViewById(R.id.categoryList), "牛肉麵");
		assertEquals(List.of("永康街牛肉麵"), listed(a, 1));
	}

	@Test
	public void filterRangeListsNearestFirstAndLoadMoreAppends() throws Exception {
		signIn("demo", "demo1234");
		for (int i = 0; i < 10; i++) {
			Bundle b = new Bundle();
			// Ten places at one longitude, 0.0005 degrees of latitude apart: 新店0 at 25.0316 up to
			// 新店9 at 25.0361.
			b.putString("place", "{\"title\":\"新店" + i + "\",\"latitude\":" + (25.0316 + i * 0.0005) + ",\"longitude\":121.5484}");
			// Added through the app's API client directly, as the signed-in user, before the main
			// screen starts.
			assertTrue(ApiClient.getInstance().addPlace(app, true, b).isSuccess());
		}
		MainActivity a = startMain();
		View filter = openFilter(a);
		filter.findViewById(R.id.range5KM).performClick();
		filter.findViewById(R.id.setFilter).performClick();
		List<String> first = listed(a, 20);
		// The first load holds exactly 20 places; the nearest-first order puts 新店0 at the top and
		// 饒河街觀光夜市 last.
		assertEquals(20, first.size());
		assertEquals("新店0", first.get(0));
		assertEquals("饒河街觀光夜市", first.get(19));
		ListView list = (ListView) current(a).getView().findViewById(R.id.placelist);
		// Builds the view of the adapter's last row and clicks it; this must load the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		List<String> all = listed(a, 22);
		// The first 20 keep their order and the new places follow them.
		assertEquals(first, all.subList(0, 20));
		// 士林夜市 (6.7 km) and 國立故宮博物院 (7.9 km) are beyond 5 km.
		assertEquals(List.of("中山巷弄咖啡", "西門町"), all.subList(20, all.size()));
	}

	/** Opens the filter with the keyword search's filter button. */
	private View openFilter(MainActivity a) {
		a.findViewById(R.id.search).performClick();
		idle();
		current(a).getView().findViewById(R.id.filter).performClick();
		// The filter replaces the search fragment in the content frame.
		assertTrue(current(a) instanceof PlaceFilterFragment);
		return current(a).getView();
	}

	private void applyPrices(MainActivity a, String min, String max) {
		((EditText) current(a).getView().findViewById(R.id.minPriceField)).setText(min);
		((EditText) current(a).getView().findViewById(R.id.maxPriceField)).setText(max);
		current(a).getView().findViewById(R.id.setFilter).performClick();
		idle();
	}

	@Test
	public void filterPicksCategoryAndPricesOfTheList() {
		locate(25.0330, 121.5297);
		MainActivity a = startMain();
		openFilter(a).findViewById(R.id.btnCategory).performClick();
		idle();
		click(current(a).getView().findViewById(R.id.categoryList), "美食");
		click(current(a).getView().findViewById(R.id.categoryList), "牛肉麵");
		assertEquals("牛肉麵", ((TextView) current(a).getView().findViewById(R.id.btnCategory)).getText().toString());
		// A minimum above the maximum must be refused with a message, leaving the filter open.
		applyPrices(a, "300", "100");
		assertTrue(texts(LoginTest.dialog(a, "ReturnedMessageDialog").getWindow().getDecorView()).contains(app.getString(R.string.str_dialog_min_greater_max)));
		assertTrue(current(a) instanceof PlaceFilterFragment);
		// 永康街牛肉麵 (200) is the one 牛肉麵 within 1 km; 永康芒果冰 (180) is of another category.
		applyPrices(a, "150", "190");
		// The backend answers an empty place list, since no 牛肉麵 place costs 150 to 190; the action
		// bar still names the chosen category.
		waitFor(() -> server.answers.contains("GET places 200 {\"place\":[]}"));
		assertEquals("牛肉麵", ((TextView) a.findViewById(R.id.actionbar).findViewById(R.id.title)).getText().toString());
	}

	private List<String> results(MainActivity a) {
		return texts(current(a).getView().findViewById(R.id.searchResultLayout));
	}

	@Test
	public void keywordFindsPlacesByNameAndEmptyKeywordClearsThem() {
		MainActivity a = startMain();
		a.findViewById(R.id.search).performClick();
		idle();
		assertTrue(current(a) instanceof SearchPoisFragment);
		EditText field = current(a).getView().findViewById(R.id.searchText);
		// A search whose connection fails does not hold back the next one.
		prefs().edit().putString(app.getString(R.string.pref_key_api_base_url), "http://127.0.0.1:1/api/").commit();
		field.setText("士林");
		// Waits until no search thread of the app is alive, so the failed search has ended before
		// the working URL is restored.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().equals("activity.search.SearchThread")));
		prefs().edit().putString(app.getString(R.string.pref_key_api_base_url), server.baseUrl()).commit();
		field.setText("永康");
		waitFor(() -> results(a).contains("永康芒果冰"));
		assertTrue(results(a).contains("永康街牛肉麵"));
		// 士林夜市 does not match 永康.
		assertFalse(results(a).contains("士林夜市"));
		field.setText("");
		idle();
		// An empty keyword clears the results and hides their section.
		assertFalse(results(a).contains("永康芒果冰"));
		assertEquals(View.GONE, current(a).getView().findViewById(R.id.searchResult).getVisibility());
	}

	@Test
	public void keywordWithNoMatchOffersToCreateThePlace() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		a.findViewById(R.id.search).performClick();
		idle();
		((EditText) current(a).getView().findViewById(R.id.searchText)).setText("火星咖哩");
		waitFor(() -> !results(a).contains("附近地點"));
		current(a).getView().findViewById(R.id.searchPOIs).performClick();
		((AlertDialog) LoginTest.dialog(a, "CreatePlaceConfirmDialog")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(current(a) instanceof AddNewPlaceFragment);
		assertTrue(texts(current(a).getView()).contains("火星咖哩"));
	}

	@Test
	public void chosenLocationOrdersKeywordResultsFromThere() {
		MainActivity a = startMain();
		a.findViewById(R.id.search).performClick();
		idle();
		((EditText) current(a).getView().findViewById(R.id.searchText)).setText("夜市");
		waitFor(() -> results(a).contains("士林夜市"));
		// From the device, 饒河街 (3.6 km) comes before 士林夜市 (6.7 km).
		assertTrue(results(a).indexOf("饒河街觀光夜市") < results(a).indexOf("士林夜市"));
		current(a).getView().findViewById(R.id.setLocation).performClick();
		idle();
		assertTrue(current(a) instanceof SearchByLocationFragment);
		// Typing on starts a second search before the first one shows: the place is listed once.
		EditText where = (EditText) current(a).getView().findViewById(R.id.searchLocationText);
		// Answers are counted before typing, so the wait below needs both searches answered.
		int sent = server.answers.size();
		where.setText("故");
		where.setText("故宮");
		waitFor(() -> server.answers.size() >= sent + 2);
		idle();
		// Both searches may answer, but the museum must appear only once.
		assertEquals(1, Collections.frequency(texts(current(a).getView().findViewById(R.id.searchResultLayout)), "國立故宮博物院"));
		click(current(a).getView().findViewById(R.id.searchResultLayout), "國立故宮博物院");
		// Choosing a place returns to the keyword search, with that place shown as the location.
		assertTrue(current(a) instanceof SearchPoisFragment);
		assertTrue(texts(current(a).getView().findViewById(R.id.setLocation)).contains("國立故宮博物院"));
		// The same keywords, now measured from the museum: 士林夜市 is the nearer.
		waitFor(() -> results(a).contains("士林夜市") && results(a).indexOf("士林夜市") < results(a).indexOf("饒河街觀光夜市"));
	}

	@Test
	public void titlePickerReloadsTheListWithTheChosenCategory() {
		locate(25.0330, 121.5297);
		MainActivity a = startMain();
		a.findViewById(R.id.categoryRestaurant).performClick();
		// Waits for the list to load before its title is tapped.
		listed(a, 1);
		View title = current(a).getView().findViewById(R.id.title);
		// A down and an up at (0,0) with no move make a tap through the title's touch handling
		// rather than through a click listener.
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		View picker = current(a).getView();
		// The picker opens on the list's category, 美食.
		assertTrue(texts(picker.findViewById(R.id.categoryList)).contains("牛肉麵"));
		((ViewGroup) picker.findViewById(R.id.navigation)).getChildAt(0).performClick();
		click(picker.findViewById(R.id.categoryList), "飲料");
		click(picker.findViewById(R.id.categoryList), "冰品");
		assertEquals(List.of("永康芒果冰"), listed(a, 1));
	}

	@Test
	public void searchThisAreaListsTheCategoryAroundTheMapCenter() {
		MainActivity a = startMain();
		a.findViewById(R.id.categoryRestaurant).performClick();
		// Nothing of 美食 lies within 1 km of the device.
		assertEquals(List.of(), listed(a, 0));
		// Centers the map on the point that locate uses in the other tests; the button then lists
		// 美食 places around it.
		a.getMapFragment().getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(25.0330, 121.5297)));
		a.findViewById(R.id.searchVisibleAreaButton).performClick();
		idle();
		assertEquals(List.of("永康街牛肉麵"), listed(a, 1));
	}
}
