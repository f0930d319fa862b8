/*
 * Tests that drive MainActivity's settings screen through its views and check the outcome in the
 * server's stored user, the app's saved preferences and Robolectric's shadows. The first test
 * connects Facebook, turns on sharing, picks a fan page, reopens settings to see the toggles still
 * on, and then disconnects. The second test clears the cache and checks that the process is killed
 * and that an alarm is set to restart at SplashActivity. openSettings clears the shared Facebook
 * session before each test starts the screen.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.facebook.Session;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import activity.MainActivity;
import activity.splash.SplashActivity;
import lib.api.Api;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

public class SettingsTest extends AppTestBase {
	private MainActivity openSettings() {
		// Session's active session is static, so clearing it stops a session left by an earlier
		// test from reaching the screen.
		Session.setActiveSession(null);
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.menu_settings);
		return a;
	}

	/** The stand-in's connectedServices of demo. */
	private String services() throws Exception {
		Bundle q = new Bundle();
		q.putString("username", "demo");
		q.putString("password", "demo1234");
		// Logs in straight through Api instead of the UI, so the check reads the value the server
		// has stored. The tests expect "facebook" once linked and an empty string after
		// disconnecting.
		return new JSONObject(new ApiResponse(Api.request(app, "login", q, null, false)).getBody()).getJSONObject("user").getString("connectedServices");
	}

	private static int level(ImageButton b) {
		// The toggles show their state through the drawable level. The tests expect two toggles
		// that are on to sum to 2, so each is at level 1.
		return b.getDrawable().getLevel();
	}

	@Test
	public void connectThenShareThenFanPageInOneVisitAndTheTogglesStayOn() throws Exception {
		signIn("demo", "demo1234");
		MainActivity a = openSettings();
		View v = current(a).getView();
		ImageButton connect = v.findViewById(R.id.chkFBConnect), share = v.findViewById(R.id.chkFBShareToReviewCheckin);
		connect.performClick();
		// The login call can throw while the link is still in flight, so an exception counts as
		// "not yet" and does not fail the wait.
		waitFor(() -> { try { return "facebook".equals(services()); } catch (Exception e) { return false; } });
		idle();
		share.performClick();
		// Publish permission alone is not enough: both buttons must also have redrawn at level 1.
		waitFor(() -> ConnectedServicesHelper.isFacebookPublishGranted(app) && level(share) + level(connect) == 2);
		idle();
		v.findViewById(R.id.settingsFBShareToFansPageLayout).performClick();
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("SelectShareToTargetDialogFragment") != null);
		ViewGroup rows = LoginTest.dialog(a, "SelectShareToTargetDialogFragment").findViewById(R.id.fansPageDialogContent);
		// The dialog's rows come from the me/accounts page list; child 1 holds the first page's
		// name.
		assertEquals("小明的美食粉絲團", ((TextView) rows.getChildAt(1)).getText().toString());
		rows.getChildAt(1).performClick();
		// Clicking the row stores that page's id as the share target.
		assertEquals("200000000000001", ConnectedServicesHelper.getShareTargetId(app));

		// Reopening settings builds a fresh view, so the toggle levels must come from stored
		// state, not from the old buttons.
		a.onMenuItemClick(R.id.menu_settings);
		View again = current(a).getView();
		assertEquals(2, level(again.findViewById(R.id.chkFBConnect)) + level(again.findViewById(R.id.chkFBShareToReviewCheckin)));
		again.findViewById(R.id.chkFBConnect).performClick();
		// Clicking connect a second time unlinks Facebook, which empties the stored
		// connectedServices.
		waitFor(() -> { try { return services().isEmpty(); } catch (Exception e) { return false; } });
	}

	@Test
	public void clearCacheWipesTheCacheAndSchedulesARestartWithoutEndingTheTestProcess() throws Exception {
		MainActivity a = openSettings();
		File cached = new File(app.getCacheDir(), "picasso-cache/old.jpg");
		// Both calls must succeed, so the cache is known to hold a nested file before it is
		// cleared.
		assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
		current(a).getView().findViewById(R.id.clearButton).performClick();
		LoginTest.dialog(a, "ReturnedMessageDialog").findViewById(R.id.positive_button_in_remove_dialog).performClick();
		String[] left = app.getCacheDir().list();
		// list() gives null when the cache directory itself is gone, so both null and empty count
		// as wiped.
		assertTrue(left == null || left.length == 0);
		// ShadowProcess records the kill instead of ending the JVM, which keeps the test run
		// alive.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The restart is checked through the saved intent of the next alarm's PendingIntent, whose
		// component must be SplashActivity.
		assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}
}
