/*
 * Signs in as demo and drives user profiles: following another user, the fans and following lists,
 * and editing one's own profile. A profile counts as loaded when its main body is visible and the
 * name field shows the expected full name. Server state is read from the JSON arrays the server
 * keeps. The static text and tap helpers are also used by other test classes.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import activity.MainActivity;
import activity.user.EditUserProfileFragment;
import activity.user.UserFansListFragment;
import activity.user.UserFollowListFragment;
import activity.user.UserProfileFragment;

public class ProfileTest extends AppTestBase {
	private MainActivity a;

	@Before
	public void open() {
		signIn("demo", "demo1234");
		a = startMain();
	}

	/** Opens the profile and waits until it shows fullName. */
	private View profile(String user, String fullName) {
		a.showUserProfile(user);
		// The name check keeps a previously shown profile from satisfying the wait when switching
		// between users.
		waitFor(() -> current(a) instanceof UserProfileFragment
				&& current(a).getView().findViewById(R.id.userprofile_main_body_relativeLayout).getVisibility() == View.VISIBLE
				&& fullName.equals(text(current(a).getView(), R.id.myprofile_user_name)));
		return current(a).getView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks the nearest clickable view around the text shown. */
	static boolean tap(View v, String text) {
		// Needs the whole text to be equal, unlike a substring match, and climbs from the TextView
		// to the first ancestor with a click listener.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			while (!v.hasOnClickListeners()) {
				v = (View) v.getParent();
			}
			return v.performClick();
		}
		// Searches depth first and returns false when no TextView matches, so callers can retry it
		// inside waitFor until the row appears.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private boolean follows(String user, String target) {
		// A follow is directed: this is true only for an entry whose user is the follower and
		// whose target is the one followed.
		for (JsonElement e : server.data().getAsJsonArray("follows")) {
			JsonObject f = e.getAsJsonObject();
			if (user.equals(f.get("user").getAsString()) && target.equals(f.get("target").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private int count(View v, int id) {
		// Counter fields are parsed as ints, so text that is not a whole number throws
		// NumberFormatException.
		return Integer.parseInt(text(v, id));
	}

	@Test
	public void followingAddsMeToTheirFansAndChangesBothCounts() {
		// The demo account's own following count is read first so the rise after following can be
		// compared.
		int following = count(profile("demo", "王小明"), R.id.profile_followCount);
		View v = profile("ting", "張雅婷");
		int fans = count(v, R.id.profile_fansCount);
		ImageButton follow = v.findViewById(R.id.follow_status_button);
		// The follow button is clicked only after it becomes visible.
		waitFor(() -> follow.getVisibility() == View.VISIBLE);
		follow.performClick();
		waitFor(() -> follows("demo", "ting"));
		// Drawable level 1 marks the button as following.
		assertEquals(1, follow.getDrawable().getLevel());
		// Each profile is reopened to reload its counts: if the followed profile had 3 fans, it
		// must now show 4.
		assertEquals(fans + 1, count(profile("ting", "張雅婷"), R.id.profile_fansCount));
		assertEquals(following + 1, count(profile("demo", "王小明"), R.id.profile_followCount));
		v = profile("ting", "張雅婷");
		ImageButton again = v.findViewById(R.id.follow_status_button);
		// Reopened, the button must again show level 1 before the second click unfollows.
		waitFor(() -> again.getVisibility() == View.VISIBLE && again.getDrawable().getLevel() == 1);
		again.performClick();
		waitFor(() -> !follows("demo", "ting"));
	}

	@Test
	public void fansAndFollowingCountsOpenTheirListsAndARowOpensThatProfile() {
		// The following list of that user contains demo but not hao, while the fans list contains
		// demo, hao and ting.
		profile("mei", "林美玲").findViewById(R.id.profile_btnFollow).performClick();
		waitFor(() -> current(a) instanceof UserFollowListFragment && texts(current(a).getView()).contains("demo"));
		assertFalse(texts(current(a).getView()).contains("hao"));
		profile("mei", "林美玲").findViewById(R.id.profile_btnFans).performClick();
		waitFor(() -> current(a) instanceof UserFansListFragment && texts(current(a).getView()).containsAll(java.util.List.of("demo", "hao", "ting")));
		assertTrue(tap(current(a).getView(), "hao"));
		waitFor(() -> current(a) instanceof UserProfileFragment && "陳小華".equals(text(current(a).getView(), R.id.myprofile_user_name)));
	}

	@Test
	public void aRenamedProfileIsStoredAndShownAsTheUsersOwnAndAnAccountEndingInASpaceIsRefused() {
		profile("demo", "王小明").findViewById(R.id.editProfile).performClick();
		waitFor(() -> current(a) instanceof EditUserProfileFragment && "demo".equals(text(current(a).getView(), R.id.editprofile_account)));
		View v = current(a).getView();
		assertTrue(v.findViewById(R.id.editprofile_account).isEnabled());
		// A district picked in one city does not carry over to another: OK waits for a new pick.
		v.findViewById(R.id.editprofile_living_place).performClick();
		// The picker dialog is found by its fragment tag through LoginTest's helper.
		AlertDialog hometown = (AlertDialog) LoginTest.dialog(a, "HometownPicker");
		((ListView) hometown.findViewById(R.id.cities)).performItemClick(null, 1, 1);
		((ListView) hometown.findViewById(R.id.districts)).performItemClick(null, 11, 11);
		((ListView) hometown.findViewById(R.id.cities)).performItemClick(null, 19, 19);
		// The positive button stays disabled because switching city cleared the district picked
		// before.
		assertFalse(hometown.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		hometown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		((TextView) v.findViewById(R.id.editprofile_account)).setText("demo ");
		((TextView) v.findViewById(R.id.editprofile_nickname)).setText("王大明");
		v.findViewById(R.id.edit_profile_submit).performClick();
		idle();
		assertEquals(app.getString(R.string.str_dialog_account_input_error_warning), message());
		assertEquals("王小明", user("demo").get("fullName").getAsString());
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog")).dismiss();
		((TextView) v.findViewById(R.id.editprofile_account)).setText("demo_wang");
		v.findViewById(R.id.edit_profile_submit).performClick();
		waitFor(() -> user("demo_wang") != null && "王大明".equals(user("demo_wang").get("fullName").getAsString()));
		waitFor(() -> current(a) instanceof UserProfileFragment
				&& "王大明".equals(text(current(a).getView(), R.id.myprofile_user_name)));
		// The renamed account is the one the menu shows and opens, with its edit button.
		assertEquals("demo_wang", text(a.findViewById(R.id.menu_frame), R.id.userId));
		a.onMenuItemClick(R.id.menuUserProfile);
		waitFor(() -> current(a) instanceof UserProfileFragment && current(a).getView().findViewById(R.id.editProfile).getVisibility() == View.VISIBLE
				&& "王大明".equals(text(current(a).getView(), R.id.myprofile_user_name)));
		// Signed out, the saved profile goes with the login: the next account's own name is shown.
		a.onMenuItemClick(R.id.signout);
		a.onMenuItemClick(R.id.signin);
		idle();
		LoginTest.submit(a, "hao", "hao1234");
		waitFor(() -> a.findViewById(R.id.signout) != null);
		assertEquals("hao", text(a.findViewById(R.id.menu_frame), R.id.userId));
	}

	private String message() {
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog");
		ListView list = d.getDialog().findViewById(R.id.dialog_feedback_listview);
		// The dialog's list rows are maps, and the last row's "message" value is the latest
		// message shown.
		return ((Map<?, ?>) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).get("message").toString();
	}
}
