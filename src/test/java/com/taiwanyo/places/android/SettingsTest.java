package com.taiwanyo.places.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.ImageButton;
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
		return new JSONObject(new ApiResponse(Api.request(app, "login", q, null, false)).getBody()).getJSONObject("user").getString("connectedServices");
	}

	private static int level(ImageButton b) {
		return b.getDrawable().getLevel();
	}

	@Test
	public void togglesStoreTheFacebookAndShareStateAndDisconnectUnlinks() throws Exception {
		signIn("demo", "demo1234");
		MainActivity a = openSettings();
		ImageButton first = current(a).getView().findViewById(R.id.chkFBConnect);
		first.performClick();
		assertTrue(ConnectedServicesHelper.isFacebookConnected(app));
		assertEquals(1, level(first));
		// Sharing is asked for on a later visit (leaving the screen drops the pending connect).
		a.onMenuItemClick(R.id.menu_settings);
		View v = current(a).getView();
		ImageButton connect = v.findViewById(R.id.chkFBConnect), share = v.findViewById(R.id.chkFBShareToReviewCheckin);
		share.performClick();
		waitFor(() -> ConnectedServicesHelper.isFacebookPublishGranted(app) && level(share) + level(connect) == 2);
		waitFor(() -> { try { return "facebook".equals(services()); } catch (Exception e) { return false; } });
		connect.performClick();
		assertFalse(ConnectedServicesHelper.isFacebookConnected(app) || ConnectedServicesHelper.isShareEnabled(app));
		assertEquals(0, level(connect) + level(share));
		waitFor(() -> { try { return services().isEmpty(); } catch (Exception e) { return false; } });
	}

	@Test
	public void clearCacheWipesTheCacheAndSchedulesARestartWithoutEndingTheTestProcess() throws Exception {
		MainActivity a = openSettings();
		File cached = new File(app.getCacheDir(), "picasso-cache/old.jpg");
		assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
		current(a).getView().findViewById(R.id.clearButton).performClick();
		LoginTest.dialog(a, "ReturnedMessageDialog").findViewById(R.id.positive_button_in_remove_dialog).performClick();
		String[] left = app.getCacheDir().list();
		assertTrue(left == null || left.length == 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}
}
