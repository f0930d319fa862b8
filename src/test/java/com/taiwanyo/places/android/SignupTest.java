/*
 * Walks two sign-up paths through SignupFragment and then signs in again each way. In the first,
 * the form is filled by hand, a taken username is rejected, the new account links the Facebook
 * token, and logging in with the password works afterwards. In the second, a replaced "me" profile
 * in Request.GRAPH sends Facebook sign-in to the form; the new account is signed in at once, its
 * lists load, and Facebook sign-in works again from a fresh activity. Dialogs are found by
 * fragment tag through LoginTest.dialog, and the altered profile is restored in a finally block
 * because GRAPH is static.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.Request;
import com.facebook.Session;
import org.junit.Test;
import activity.MainActivity;
import activity.login.LoginFragment;
import activity.login.SignupFragment;
import lib.util.ConnectedServicesHelper;

public class SignupTest extends AppTestBase {
	private static AlertDialog dialog(MainActivity a, String tag) {
		// Cast so callers can use getButton and getListView.
		return (AlertDialog) LoginTest.dialog(a, tag);
	}

	private static TextView field(View v, int id) {
		return v.findViewById(id);
	}

	/** Picks the second city's third district in the hometown picker. */
	private void pickHometown(MainActivity a, View v) {
		v.findViewById(R.id.textfieldHometown).performClick();
		AlertDialog hometown = dialog(a, "HometownPicker");
		((ListView) hometown.findViewById(R.id.cities)).performItemClick(null, 1, 1);
		idle();
		((ListView) hometown.findViewById(R.id.districts)).performItemClick(null, 2, 2);
		hometown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void newAccountSignsUpLinksFacebookAndThenLogsInWithItsPassword() {
		Session.setActiveSession(null);
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.signin);
		idle();
		a.findViewById(R.id.signup).performClick();
		assertTrue(current(a) instanceof SignupFragment);
		View v = current(a).getView();
		field(v, R.id.textfieldFullName).setText("林新人");
		v.findViewById(R.id.textfieldBirth).performClick();
		// Accepts the picker's default date unchanged.
		dialog(a, "DatePicker").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		v.findViewById(R.id.textfieldGender).performClick();
		// Picks the gender at list position 1.
		dialog(a, "GenderPicker").getListView().performItemClick(null, 1, 1);
		pickHometown(a, v);
		String[] districts = app.getResources().getStringArray(R.array.taipei_city_districts);
		// The expected district comes from taipei_city_districts, the list the picker shows for
		// city position 1, joined to the city name with ", ".
		assertEquals(app.getResources().getStringArray(R.array.cities)[1] + ", " + districts[2], field(v, R.id.textfieldHometown).getText().toString());
		// Opened again, the picker shows that city and district checked.
		v.findViewById(R.id.textfieldHometown).performClick();
		AlertDialog again = dialog(a, "HometownPicker");
		assertEquals(1, ((ListView) again.findViewById(R.id.cities)).getCheckedItemPosition());
		assertEquals(2, ((ListView) again.findViewById(R.id.districts)).getCheckedItemPosition());
		// Another city leaves no district checked, so OK waits for one.
		((ListView) again.findViewById(R.id.cities)).performItemClick(null, 19, 19);
		assertFalse(again.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		((ListView) again.findViewById(R.id.districts)).performItemClick(null, 2, 2);
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		a.findViewById(R.id.step).performClick();
		// The first step press brings up NotifyAddUser; its negative button closes it and leaves
		// the form open for the account fields.
		dialog(a, "NotifyAddUser").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		field(v, R.id.textfieldUserName).setText("demo");
		// The username "demo" is already taken, so the check comes back with the error message;
		// the wait covers its async reply.
		waitFor(() -> app.getString(R.string.str_username_existed).equals(field(v, R.id.errormsg_username).getText().toString()));
		field(v, R.id.textfieldUserName).setText("newbie");
		field(v, R.id.textfieldEMail).setText("newbie@example.com");
		field(v, R.id.textfieldPassword).setText("secret12");
		// The error clears once the name is changed to an unused one, and only then can the second
		// step submit.
		waitFor(() -> field(v, R.id.errormsg_username).getText().length() == 0);
		idle();
		a.findViewById(R.id.step).performClick();
		// The account exists and is signed in once the saved username becomes the new one.
		waitFor(() -> "newbie".equals(ConnectedServicesHelper.getUsername(app)));
		// 要連結 Facebook 帳號嗎？ OK links the Facebook token to the new account, which stays signed in.
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("FacebookConnectDialog") != null);
		dialog(a, "FacebookConnectDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !(current(a) instanceof SignupFragment) && a.findViewById(R.id.signout) != null);
		assertEquals("newbie", ((TextView) a.findViewById(R.id.userId)).getText().toString());
		// user(...) reads the account as the server stores it; the linked token is the local
		// session token.
		assertEquals(Session.LOCAL_TOKEN, user("newbie").get("fbToken").getAsString());
		// The password is also kept in the app's preferences.
		assertEquals("secret12", ConnectedServicesHelper.getPassword(app));

		a.onMenuItemClick(R.id.signout);
		a.onMenuItemClick(R.id.signin);
		idle();
		// Signs out and back in with the same password to show the account works without Facebook.
		LoginTest.submit(a, "newbie", "secret12");
		waitFor(() -> "newbie".equals(ConnectedServicesHelper.getUsername(app)) && !(current(a) instanceof LoginFragment));
	}

	@Test
	public void newFacebookProfileSignsUpIsSignedInAsItsAccountAndSignsInAgainWithFacebook() {
		Session.setActiveSession(null);
		String me = Request.GRAPH.get("me");
		// Saves the default profile, then puts in one with a new id, so Facebook sign-in leads to
		// the sign-up form instead of signing in.
		Request.GRAPH.put("me", "{\"id\":\"999\",\"name\":\"新朋友\",\"email\":\"new@example.com\",\"gender\":\"female\",\"birthday\":\"03/07/1990\"}");
		try {
			MainActivity a = startMain();
			a.onMenuItemClick(R.id.signin);
			idle();
			a.findViewById(R.id.facebooksignin).performClick();
			waitFor(() -> current(a) instanceof SignupFragment);
			View v = current(a).getView();
			// Only the hometown, username and password are set by the test; the other fields keep
			// what the form already holds.
			pickHometown(a, v);
			a.findViewById(R.id.step).performClick();
			dialog(a, "NotifyAddUser").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			field(v, R.id.textfieldUserName).setText("fbfriend");
			field(v, R.id.textfieldPassword).setText("secret12");
			waitFor(() -> field(v, R.id.errormsg_username).getText().length() == 0);
			idle();
			a.findViewById(R.id.step).performClick();
			// Signed in at once as the new account, its name at the top of the menu; its lists answer.
			waitFor(() -> a.findViewById(R.id.signout) != null && !(current(a) instanceof SignupFragment));
			assertEquals("fbfriend", ((TextView) a.findViewById(R.id.userId)).getText().toString());
			// Clears the log so the count below sees only the two list requests made next.
			server.answers.clear();
			a.onMenuItemClick(R.id.myfavorites);
			a.onMenuItemClick(R.id.mycheckins);
			// The regex takes any single word after users/fbfriend/, so this waits for two 200
			// answers under the new account.
			waitFor(() -> server.answers.stream().filter(s -> s.matches("GET users/fbfriend/\\w+ 200 .*")).count() == 2);
			// A second activity sees the stored sign-in, so its menu already has a sign-out entry.
			MainActivity b = startMain();
			b.findViewById(R.id.signout).performClick();
			idle();
			assertNull(b.findViewById(R.id.signout));
			b.onMenuItemClick(R.id.signin);
			idle();
			b.findViewById(R.id.facebooksignin).performClick();
			waitFor(() -> "fbfriend".equals(ConnectedServicesHelper.getUsername(app)) && b.findViewById(R.id.signout) != null);
		} finally {
			// Restores the default profile for later tests, since GRAPH outlives this test.
			Request.GRAPH.put("me", me);
		}
	}
}
