/*
 * Drives the main activity's personal list screens as the demo account, then checks both what each
 * screen shows and what the test server stores. Each test opens a screen through a menu item or a
 * profile call and waits on text it must show. It then acts on rows found by their text and reads
 * the server's JSON arrays by entry id. Row lookups walk the view tree depth first and climb to
 * the nearest long-clickable or clickable ancestor, so the matching TextView need not be the row
 * itself.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import activity.MainActivity;
import activity.place.PlaceDetailFragment;
import lib.api.friend.FriendListApi;

/** The signed-in user's lists (menu) and a user's check-ins and reviews (profile). */
public class MyListsTest extends AppTestBase {
	/**
	 * Started fresh for each test by open and used by every helper, so all lookups go through this
	 * activity's current fragment.
	 */
	private MainActivity a;

	@Before
	public void open() {
		// Signing in before startMain lets the screens load the demo account's data from their
		// first request.
		signIn("demo", "demo1234");
		a = startMain();
	}

	/** Opens a main-menu item and waits until its screen shows the text. */
	private View menu(int item, String text) {
		a.onMenuItemClick(item);
		return shows(text);
	}

	private View shows(String text) {
		// Waiting on the text, and not just a non-null view, keeps callers from acting on a screen
		// whose list is still loading.
		waitFor(() -> current(a).getView() != null && has(current(a).getView(), text));
		return current(a).getView();
	}

	private static boolean has(View v, String text) {
		// Matches by substring over every gathered text, so a short name also matches any longer
		// text that contains it.
		return texts(v).stream().anyMatch(t -> t.contains(text));
	}

	private static View find(View v, String text) {
		// Depth first and children in order: the first TextView whose text contains the substring
		// wins, and null comes back when none does.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Long-presses the row showing the text, confirms the remove dialog, waits until the row is gone. */
	private void remove(String text) {
		View v = find(current(a).getView(), text);
		// The matching TextView is usually a child of the row, so parents are climbed until one
		// takes long clicks.
		while (!v.isLongClickable()) {
			v = (View) v.getParent();
		}
		v.performLongClick();
		// Lets the long press open its dialog before the dialog is looked up by tag.
		idle();
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog");
		d.getDialog().findViewById(R.id.positive_button_in_remove_dialog).performClick();
		// Waits for the refreshed list without the row, so later assertions see the updated
		// screen.
		waitFor(() -> !has(current(a).getView(), text));
	}

	private void tap(String text) {
		View v = find(current(a).getView(), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private boolean stored(String kind, int id) {
		return likes(kind, id) != null;
	}

	/** The likes of the stand-in's entry of that kind and id, or null when there is none. */
	private String likes(String kind, int id) {
		// Goes through the server's array for that kind and returns the first entry whose id
		// matches. A found entry with no likes field still gives the string "null", so stored is
		// true for any entry that exists. An entry liked only by demo gives ["demo"], which
		// callers test with contains.
		for (JsonElement e : server.data().getAsJsonArray(kind)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return String.valueOf(e.getAsJsonObject().get("likes"));
			}
		}
		return null;
	}

	@Test
	public void favouritesShowBookmarksAndLongPressRemovesOne() {
		assertTrue(has(menu(R.id.myfavorites, "國立故宮博物院"), "永康芒果冰"));
		remove("國立故宮博物院");
		// Removing the row deletes bookmark 401 on the server, while the other bookmarked place
		// stays listed.
		assertFalse(stored("bookmarks", 401));
		assertTrue(has(current(a).getView(), "永康芒果冰"));
	}

	@Test
	public void mayorshipsShowThePlacesIAmMayorOf() {
		View v = menu(R.id.mymayorship, "台北車站");
		assertTrue(has(v, "中山巷弄咖啡"));
		assertFalse(has(v, "國立故宮博物院"));
	}

	@Test
	public void myCheckinsShowMineAndLongPressRemovesOne() {
		assertTrue(has(menu(R.id.mycheckins, "台北車站"), "中山巷弄咖啡"));
		remove("台北車站");
		assertFalse(stored("checkins", 212));
	}

	@Test
	public void myReviewsShowMineAndLongPressRemovesOne() {
		assertTrue(has(menu(R.id.myreviews, "饒河街觀光夜市"), "台北101觀景台"));
		remove("饒河街觀光夜市");
		assertFalse(stored("reviews", 306));
		// Only review 306 goes; review 303 is still stored, so the removal hit just the pressed
		// row.
		assertTrue(stored("reviews", 303));
	}

	@Test
	public void browseHistoryListsTheLastOpenedPlaceFirst() {
		// Clears both recent-place stores so the history holds only the places opened below.
		FriendListApi.saveRecentPlaces(new ArrayList<>());
		FriendListApi.saveRecentPlaceIds(new ArrayList<>());
		// Opens each place from favourites in this order, so the second place is the most recently
		// opened.
		for (String place : new String[] { "國立故宮博物院", "永康芒果冰" }) {
			a.onMenuItemClick(R.id.myfavorites);
			shows(place);
			tap(place);
			// Waiting for the detail lets each opening be recorded before the next one starts.
			waitFor(() -> current(a) instanceof PlaceDetailFragment);
		}
		View v = menu(R.id.myhistories, "永康芒果冰");
		// indexOf needs a text equal to the name, and texts follow the list's order, so the
		// later-opened place must sit above the earlier one.
		assertTrue(texts(v).indexOf("永康芒果冰") < texts(v).indexOf("國立故宮博物院"));
	}

	@Test
	public void aUsersCheckinsAndReviewsOpenFromTheProfile() {
		a.showCheckinHistory("mei");
		assertFalse(has(shows("手沖很香"), "饒河街"));
		a.showReviewHistory("mei");
		assertTrue(has(shows("湯頭很濃"), "中山巷弄咖啡"));
		// The row of review 307, recycled for review 301 (which demo likes), takes that like back.
		ListAdapter reviews = ((ListView) current(a).getView().findViewById(R.id.placelist)).getAdapter();
		View row = reviews.getView(2, reviews.getView(1, null, null), null);
		row.findViewById(R.id.userprofileLike).performClick();
		// The click must remove demo's like from review 301, the row's current review, and leave
		// review 307 unliked.
		waitFor(() -> !likes("reviews", 301).contains("demo"));
		assertFalse(likes("reviews", 307).contains("demo"));
	}

	@Test
	public void emptyListsShowTheirMessages() {
		// Switches to an account with no stored lists; each menu call then waits for that screen's
		// empty message.
		signIn("testuser", "YOUR_PASSWORD");
		menu(R.id.myfavorites, a.getString(R.string.str_myfavorite_not_data_message));
		menu(R.id.mymayorship, a.getString(R.string.str_mymayorship_not_data_message));
		menu(R.id.mycheckins, a.getString(R.string.str_mycheckin_not_data_message));
		menu(R.id.myreviews, a.getString(R.string.str_myreview_not_data_message));
		// History is cleared through FriendListApi first so its empty message can show too.
		FriendListApi.saveRecentPlaces(new ArrayList<>());
		menu(R.id.myhistories, a.getString(R.string.str_browsehistory_not_data_message));
	}
}
