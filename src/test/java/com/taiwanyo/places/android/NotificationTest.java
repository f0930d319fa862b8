/*
 * Checks that tapping an unread notification, shown with a "(NEW!) " prefix, opens its place and
 * that the server then marks it read. After that, reopening the list shows the notification
 * without the prefix.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import android.view.View;
import com.google.gson.JsonElement;
import org.junit.Test;
import activity.MainActivity;
import activity.notification.NotificationListFragment;
import activity.place.PlaceDetailFragment;

public class NotificationTest extends AppTestBase {
	private static final String CHECKIN = "mei 在你新增的「中山巷弄咖啡」打卡";

	private boolean read(int id) {
		// Reads the server's read flag by notification id; an unknown id fails the test rather
		// than returning false.
		for (JsonElement e : server.data().getAsJsonArray("notifications")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject().get("read").getAsBoolean();
			}
		}
		throw new AssertionError(id);
	}

	private View list(MainActivity a, String shown) {
		// Reopens the list through the menu on each call and waits for the given text, so the rows
		// reflect the server's current state.
		a.onMenuItemClick(R.id.menu_notification);
		waitFor(() -> current(a) instanceof NotificationListFragment && texts(current(a).getView()).contains(shown));
		return current(a).getView();
	}

	@Test
	public void aNotificationOpensItsPlaceAndIsThenRead() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		assertFalse(read(603));
		assertTrue(ProfileTest.tap(list(a, "(NEW!) " + CHECKIN), "(NEW!) " + CHECKIN));
		waitFor(() -> current(a) instanceof PlaceDetailFragment && current(a).getView().findViewById(R.id.placedetail).getVisibility() == View.VISIBLE);
		assertTrue(texts(current(a).getView()).contains("中山巷弄咖啡"));
		// Waits until the server's flag flips before reopening the list and checking the prefix is
		// gone.
		waitFor(() -> read(603));
		assertFalse(texts(list(a, CHECKIN)).contains("(NEW!) " + CHECKIN));
	}
}
