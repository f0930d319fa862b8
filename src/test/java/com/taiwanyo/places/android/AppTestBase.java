package com.taiwanyo.places.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import activity.MainActivity;
import lib.util.ConnectedServicesHelper;
import server.BackendServer;

/**
 * Base of the job tests: the backend stand-in on a free port of 127.0.0.1, the app's base-URL
 * setting pointed at it, and helpers to start the main screen and wait for worker threads.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(0);
		app = RuntimeEnvironment.getApplication();
		prefs().edit().putString(app.getString(R.string.pref_key_api_base_url), server.baseUrl()).commit();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** The stand-in's stored user of that username, or null. */
	protected JsonObject user(String name) {
		for (JsonElement e : server.data().getAsJsonArray("users")) {
			if (name.equals(e.getAsJsonObject().get("username").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Signs in as a seed user the way a login leaves it (credentials in the app's store). */
	protected void signIn(String username, String password) {
		ConnectedServicesHelper.setUsername(app, username);
		ConnectedServicesHelper.setPassword(app, password);
		ConnectedServicesHelper.saveUserInfo(app, username, null, null);
	}

	protected MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		idle();
		return main.get();
	}

	/** The main screen last started; rotated, it is re-created from its saved state. */
	protected ActivityController<MainActivity> main;

	/** Re-creates the main screen as a rotation does, and returns the new one. */
	protected MainActivity rotate() {
		main.recreate();
		idle();
		return main.get();
	}

	/** The fragment shown in the content frame. */
	protected Fragment current(MainActivity activity) {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Runs the main looper until the condition holds (worker threads post back to it); fails after 10 s. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			sleep(20);
		}
	}

	/** Lets pending worker threads finish and runs what they posted. */
	protected void idle() {
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Every text shown under a view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
