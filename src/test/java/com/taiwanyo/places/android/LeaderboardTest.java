/*
 * Checks the leaderboard screens against the backend. open picks a board from the menu grid and
 * waits until the rows on screen equal the month ranking fetched directly through LeaderboardApi.
 * This lets the expected month values follow the current date, while the all-time values are fixed
 * strings. rows and month both format entries as name, space, score, joined by commas, so the two
 * compare as plain strings. BOARDS must match the grid order, because its index is both the
 * clicked position and the board name that is fetched.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import activity.MainActivity;
import activity.user.UserProfileFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import lib.api.category.ApiClient;
import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.LeaderboardUser;
import org.json.JSONObject;
import org.junit.Test;

/** The leaderboards: each menu entry ranks users by its own count of what the stand-in stores, this month or all time. */
public class LeaderboardTest extends AppTestBase {
	/** The boards in the menu's grid order. */
	static final String[] BOARDS = { "checkins", "reviews", "mayors", "score", "reviewLikes", "reports", "places", "photoLikes" };

	/** Opens the menu's board at this grid position and waits for its month ranking. */
	private Fragment open(MainActivity a, int position) throws Exception {
		a.onMenuItemClick(R.id.menu_leaderboard);
		GridView grid = (GridView) current(a).getView().findViewById(R.id.leaderboard_page_gridview);
		// The grid itself is passed as the clicked view; only the position decides the board.
		grid.performItemClick(grid, position, 0);
		Fragment f = current(a);
		String month = month(BOARDS[position]);
		// Equality is polled because the list fills asynchronously.
		waitFor(() -> rows(f).equals(month));
		return f;
	}

	/** The rows shown, "name score" each. */
	private static String rows(Fragment f) {
		ViewGroup list = (ViewGroup) f.getView().findViewById(R.id.leaderboard_checkinlist_linearlayout);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.userFullName)).getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.userScores)).getText());
		}
		return String.join(",", out);
	}

	/** The stand-in's ranking of the board for this month (which seed items fall in it depends on today). */
	private String month(String board) throws Exception {
		Bundle b = new Bundle();
		// The false flag here and in fetchLeaderboard is taken as the month period, matching the
		// screen before byAlltime is clicked.
		LeaderboardApi.getInstance().addPeriodParams(b, false);
		List<String> out = new ArrayList<>();
		// The expected string is built with the app's own request and parsing code, so it differs
		// from the screen only if the screen shows something else.
		for (LeaderboardUser u : LeaderboardApi.getInstance().parseLeaderboard(new JSONObject(LeaderboardApi.getInstance().fetchLeaderboard(app, false, board, b).getBody()))) {
			out.add(u.getRealname() + " " + u.getScore());
		}
		return String.join(",", out);
	}

	@Test
	public void newCheckinsMoveTheirUserUpAndMonthDiffersFromAllTime() throws Exception {
		MainActivity a = startMain();
		Fragment f = open(a, 0);
		String month = rows(f);
		f.getView().findViewById(R.id.byAlltime).performClick();
		waitFor(() -> rows(f).equals("王小明 5,林美玲 5,張雅婷 5,陳小華 4"));
		// For the checkins board, the month and all-time rankings differ, which shows that the
		// period switch reloads the data.
		assertNotEquals(month, rows(f));

		// A user with no prior check-ins checks in at places 1 through 6, six in all. That puts
		// the user first with 6, ahead of the earlier leaders' 5.
		signIn("testuser", "YOUR_PASSWORD");
		for (int place = 1; place <= 6; place++) {
			ApiClient.getInstance().checkin(app, place, new Bundle());
		}
		// Clicking byAlltime again reloads the ranking, so the new check-ins appear.
		f.getView().findViewById(R.id.byAlltime).performClick();
		waitFor(() -> rows(f).startsWith("測試帳號 6,王小明 5"));
		((ViewGroup) f.getView().findViewById(R.id.leaderboard_checkinlist_linearlayout)).getChildAt(0).performClick();
		assertTrue(current(a) instanceof UserProfileFragment);
	}

	@Test
	public void eachMenuEntryRanksByItsOwnCount() throws Exception {
		// One expected all-time ranking per entry of BOARDS, in the same order.
		String[] allTime = { "王小明 5,林美玲 5,張雅婷 5,陳小華 4", "王小明 2,陳小華 2,林美玲 2,張雅婷 2", "王小明 4,張雅婷 4,陳小華 3,林美玲 2",
				"王小明 140,張雅婷 140,林美玲 130,陳小華 90", "林美玲 4,陳小華 2,王小明 1,張雅婷 1", "王小明 1,張雅婷 1", "王小明 1,林美玲 1,張雅婷 1", "陳小華 2,王小明 1" };
		MainActivity a = startMain();
		// Each board is reopened from the menu; open waits for its month rows before the test
		// switches to all time.
		for (int i = 0; i < BOARDS.length; i++) {
			Fragment f = open(a, i);
			f.getView().findViewById(R.id.byAlltime).performClick();
			String expected = allTime[i];
			waitFor(() -> rows(f).equals(expected));
		}
	}
}
