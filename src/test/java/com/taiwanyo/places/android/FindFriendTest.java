/*
 * Tests the find-friends flow. open starts MainActivity, picks the find-friend menu item, checks
 * that SearchFriendFragment is shown and clicks the chosen search mode. Each test then reads
 * result rows from whichever fragment is current. Account search reacts to typed text, while email
 * search waits for a touch on the field's right edge.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import org.junit.Test;
import activity.MainActivity;
import activity.login.LoginFragment;
import activity.search.SearchFriendFragment;
import activity.search.SearchFriendFragment2;
import activity.user.UserProfileFragment;

public class FindFriendTest extends AppTestBase {
	/** Opens find-friends and picks a way to search. */
	private MainActivity open(int button) {
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.menu_findFriend);
		assertTrue(current(a) instanceof SearchFriendFragment);
		// A guest is redirected at this click, so callers check which fragment is current
		// afterwards.
		current(a).getView().findViewById(button).performClick();
		idle();
		return a;
	}

	@Test
	public void anAccountSearchFindsAStoredUserAndOpensTheProfile() {
		signIn("demo", "demo1234");
		MainActivity a = open(R.id.searchfriend_byyoaccount_btn);
		assertTrue(current(a) instanceof SearchFriendFragment2);
		// ting has a photo, testuser none: both rows show, and the photo-less one opens too.
		((TextView) current(a).getView().findViewById(R.id.searchText)).setText("t");
		waitFor(() -> texts(current(a).getView()).containsAll(java.util.Arrays.asList("張雅婷", "測試帳號")));
		assertTrue(ProfileTest.tap(current(a).getView(), "測試帳號"));
		waitFor(() -> current(a) instanceof UserProfileFragment
				&& "測試帳號".equals(ProfileTest.text(current(a).getView(), R.id.myprofile_user_name)));
	}

	@Test
	public void anEmailSearchRunsOnlyFromTheSearchIcon() {
		signIn("demo", "demo1234");
		MainActivity a = open(R.id.searchfriend_byemail_btn);
		TextView field = current(a).getView().findViewById(R.id.searchText);
		field.setText("mei@example.com");
		idle();
		// Typing alone starts no email search, so the result is still absent after idle.
		assertFalse(texts(current(a).getView()).contains("林美玲"));
		long t = SystemClock.uptimeMillis();
		// An ACTION_UP at x = width - 1, y = 1 lands at the field's right end, where the search
		// icon is. The down time and the event time are the same instant.
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
		waitFor(() -> texts(current(a).getView()).contains("林美玲"));
	}

	@Test
	public void aGuestIsSentToSignIn() {
		MainActivity a = open(R.id.searchfriend_byyoaccount_btn);
		assertTrue(current(a) instanceof LoginFragment);
	}
}
