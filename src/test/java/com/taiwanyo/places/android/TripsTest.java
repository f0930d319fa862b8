/*
 * Drives the trips screens through MainActivity and checks each action against the server's stored
 * trips. row searches the visible list children for a title and returns null when none shows it,
 * so waits can poll for a row appearing or going away. likes reads a trip's likes straight from
 * server.data(), so saving and removing are checked where the server keeps them, not only on
 * screen.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import activity.MainActivity;
import activity.trips.TripDetailFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import java.util.Arrays;
import org.junit.Test;

/** Trips: featured and common lists, a trip's places, photos and like, saved trips and removing one. */
public class TripsTest extends AppTestBase {
	/** The list row showing this title. */
	private static View row(Fragment f, String title) {
		ViewGroup list = (ViewGroup) f.getView().findViewById(R.id.myTripslist);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(title)) {
				// Returns the first child whose texts include the title.
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Who the stand-in stores as liking (saving) the trip. */
	private String likes(int trip) {
		for (JsonElement t : server.data().getAsJsonArray("trips")) {
			if (t.getAsJsonObject().get("id").getAsInt() == trip) {
				// The likes value is read as JSON text, so callers test membership with contains
				// on a username.
				return t.getAsJsonObject().get("likes").toString();
			}
		}
		// An empty string when no trip has this id, so a contains check on it is false.
		return "";
	}

	@Test
	public void featuredTripShowsItsPlacesAndPhotosAndLikingIsStored() {
		signIn("testuser", "YOUR_PASSWORD");
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.munu_trips);
		Fragment list = current(a);
		waitFor(() -> row(list, "台北夜市美食之旅") != null && row(list, "信義區一日遊") != null);
		// The common-only trip is absent until the common tab is picked.
		assertNull(row(list, "文青散步路線"));
		list.getView().findViewById(R.id.showInCommon).performClick();
		waitFor(() -> row(list, "文青散步路線") != null && row(list, "台北夜市美食之旅") == null);
		list.getView().findViewById(R.id.showInFeature).performClick();
		waitFor(() -> row(list, "台北夜市美食之旅") != null);

		row(list, "台北夜市美食之旅").performClick();
		waitFor(() -> current(a) instanceof TripDetailFragment && texts(current(a).getView()).containsAll(Arrays.asList("士林夜市", "饒河街觀光夜市", "永康芒果冰")));
		View v = current(a).getView();
		// The photo count of trip 501 as the detail screen shows it.
		assertEquals("3", ((TextView) v.findViewById(R.id.tripPicAmountText)).getText().toString());
		assertEquals("喜歡", ((TextView) v.findViewById(R.id.tripInfoLikeWording)).getText().toString());
		v.findViewById(R.id.tripInfoRelativeLayout3).performClick();
		// Clicking the like area stores testuser in trip 501's likes.
		waitFor(() -> likes(501).contains("testuser"));

		// Pulling to refresh and then to load more keeps one row per place.
		TripDetailFragment detail = (TripDetailFragment) current(a);
		ViewGroup rows = (ViewGroup) v.findViewById(R.id.tripPlaceListContainer);
		// Records the answer count, so each wait below sees one more reply from the refresh and
		// then from the load-more.
		int sent = server.answers.size();
		detail.onRefresh();
		waitFor(() -> server.answers.size() > sent);
		idle();
		detail.onLoadMore();
		waitFor(() -> server.answers.size() > sent + 1);
		idle();
		// After both replies the three places still show once each, with no added rows.
		assertEquals(3, rows.getChildCount());
	}

	@Test
	public void savedTripInProgressOpensWithItsProgress() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.menu_saved_trip);
		Fragment f = current(a);
		waitFor(() -> row(f, "信義區一日遊") != null);
		row(f, "信義區一日遊").performClick();
		waitFor(() -> current(a) instanceof TripDetailFragment);
		// A saved trip in progress opens with its progress text.
		assertEquals("進度:33%", ((TextView) current(a).getView().findViewById(R.id.tripInfoProgressWording)).getText().toString());
	}

	@Test
	public void longPressRemovesASavedTrip() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.menu_saved_trip);
		Fragment f = current(a);
		waitFor(() -> row(f, "台北夜市美食之旅") != null && row(f, "信義區一日遊") != null && row(f, "文青散步路線") != null);
		row(f, "文青散步路線").performLongClick();
		// Idle lets the confirm dialog show before its button is looked up.
		idle();
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog")).getDialog()
				.findViewById(R.id.positive_button_in_remove_dialog).performClick();
		// Removal must drop demo from trip 503's likes and remove only that row from the list.
		waitFor(() -> !likes(503).contains("demo") && row(f, "文青散步路線") == null && row(f, "信義區一日遊") != null);
	}
}
