/*
 * Exercises sign-in: the login dialog with a wrong and a right password, the forgot-password path,
 * and Facebook sign-in with an unknown and a linked profile. dialog and submit are static helpers
 * that drain the main looper and then find dialog fragments by tag. Results are checked through
 * toasts, through the list in ReturnedMessageDialog and through the login state kept by
 * ConnectedServicesHelper. The @Before hook clears the Facebook session so each test starts
 * without one.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.Request;
import com.facebook.Session;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import activity.MainActivity;
import activity.login.LoginFragment;
import activity.login.SignupFragment;
import lib.util.ConnectedServicesHelper;

public class LoginTest extends AppTestBase {
	@Before
	public void noSession() {
		Session.setActiveSession(null);
	}

	static Dialog dialog(MainActivity a, String tag) {
		// Draining the looper first lets the transaction that shows the dialog commit; otherwise
		// findFragmentByTag returns null and the cast call fails.
		ShadowLooper.idleMainLooper();
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** Opens the login dialog from the action bar and submits it. */
	static void submit(MainActivity a, String user, String password) {
		a.findViewById(R.id.login).performClick();
		Dialog d = dialog(a, "LoginDialogFragment");
		((TextView) d.findViewById(R.id.email)).setText(user);
		((TextView) d.findViewById(R.id.password)).setText(password);
		d.findViewById(R.id.positiveButton).performClick();
	}

	private MainActivity openLogin() {
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.signin);
		assertTrue(current(a) instanceof LoginFragment);
		return a;
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneSignsIn() {
		MainActivity a = openLogin();
		submit(a, "demo", "wrong");
		// A failed login shows as a toast, not a dialog, so the latest toast text is polled.
		waitFor(() -> app.getString(R.string.str_login_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ConnectedServicesHelper.isLoggedIn(app));
		// The retry uses the email address instead of the username. Success is confirmed by the
		// stored username, by leaving LoginFragment and by the signout view existing.
		submit(a, "demo@example.com", "demo1234");
		waitFor(() -> "demo".equals(ConnectedServicesHelper.getUsername(app)) && !(current(a) instanceof LoginFragment));
		assertNotNull(a.findViewById(R.id.signout));
	}

	@Test
	public void forgotPasswordAsksForTheAddressThenSendsTheReset() {
		MainActivity a = openLogin();
		a.findViewById(R.id.login).performClick();
		Dialog d = dialog(a, "LoginDialogFragment");
		// Clicking forgot-password with an empty email field shows a message asking for the
		// address. That dialog is dismissed so the next wait sees the new one.
		d.findViewById(R.id.forgetPassword).performClick();
		waitFor(() -> app.getString(R.string.str_forgot_password_empty).equals(message(a)));
		dialog(a, "ReturnedMessageDialog").dismiss();
		((TextView) d.findViewById(R.id.email)).setText("demo@example.com");
		d.findViewById(R.id.forgetPassword).performClick();
		waitFor(() -> app.getString(R.string.str_forgot_password_sent).equals(message(a)));
	}

	private static String message(MainActivity a) {
		DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog");
		ListView list = f == null ? null : f.getDialog().findViewById(R.id.dialog_feedback_listview);
		// The message is the map under the key message in the list's first adapter item. It is
		// null while the dialog or its list is absent, which keeps waitFor polling.
		return list == null ? null : (String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("message");
	}

	@Test
	public void facebookSignInSendsAnUnknownProfileToSignUpAndLogsInALinkedOne() {
		// The Graph me response is swapped for an unknown profile and restored in finally, so
		// later steps and tests see the original profile again.
		String me = Request.GRAPH.get("me");
		Request.GRAPH.put("me", "{\"id\":\"999\",\"name\":\"新朋友\",\"email\":\"new@example.com\",\"gender\":\"female\",\"birthday\":\"03/07/1990\"}");
		MainActivity a = openLogin();
		try {
			a.findViewById(R.id.facebooksignin).performClick();
			waitFor(() -> current(a) instanceof SignupFragment);
		} finally {
			Request.GRAPH.put("me", me);
		}
		TextView name = current(a).getView().findViewById(R.id.textfieldFullName);
		TextView email = current(a).getView().findViewById(R.id.textfieldEMail);
		// The sign-up form is prefilled with the profile's name and email, and no login has
		// happened yet.
		assertEquals("新朋友 new@example.com", name.getText() + " " + email.getText());
		assertFalse(ConnectedServicesHelper.isLoggedIn(app));

		// With the session cleared and the sign-in screen open again, the next Facebook sign-in
		// uses the restored me profile, which logs in as demo.
		Session.setActiveSession(null);
		a.onMenuItemClick(R.id.signin);
		idle();
		a.findViewById(R.id.facebooksignin).performClick();
		waitFor(() -> "demo".equals(ConnectedServicesHelper.getUsername(app)) && !(current(a) instanceof LoginFragment));
	}
}
