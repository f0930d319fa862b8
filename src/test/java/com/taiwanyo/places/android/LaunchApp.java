/*
 * Runs the app as a single JUnit test under AppTestRunner, so it can be launched and inspected
 * without a device. It starts BackendServer and points the app's API base URL preference at it. It
 * then launches either the launcher activity or the one named in app.activity, and lets the main
 * looper run for about two seconds. Finally it prints the visible view tree and any dialog that is
 * showing, and writes a PNG of the decor view when app.screenshot is set. main runs the test
 * through JUnitCore, prints failure traces and exits with 0 or 1.
 */
package com.taiwanyo.places.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.BackendServer;

/**
 * Starts the app under Robolectric against the backend stand-in and prints the screen:
 * the launcher Activity, or -Dapp.activity=FQCN. -Dapp.screenshot=/abs/file.png writes a PNG
 * (needs native graphics: -Dapp.graphicsMode=NATIVE with exec@run-app, x86_64 only).
 */
@RunWith(AppTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// commit() writes synchronously, so the base URL is set before the activity is built.
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString(app.getString(R.string.pref_key_api_base_url), server.baseUrl()).commit();
			String name = System.getProperty("app.activity", "");
			Intent intent;
			if (name.isEmpty()) {
				intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
				// The first launcher activity in the app's own package is used; if there is none,
				// get(0) throws.
				ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
				name = info.activityInfo.name;
			} else {
				intent = new Intent();
			}
			Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
			// In both branches this aims the intent at the chosen activity class.
			intent.setClassName(app, name);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
			// Twenty 100 ms pauses, each followed by draining the main looper, give background
			// work about two seconds to post its results to the UI.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			System.out.println("== screen of " + activity.getClass().getName() + " ==");
			View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			print(root, "");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog ==");
				print(dialog.getWindow().getDecorView(), "");
			}
			String shot = System.getProperty("app.screenshot", "");
			if (!shot.isEmpty()) {
				View decor = activity.getWindow().getDecorView();
				// The sizes come from the layout pass after visible(); a zero width or height
				// makes createBitmap throw.
				Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(bitmap));
				try (FileOutputStream out = new FileOutputStream(shot)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("screenshot " + shot);
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Views without a positive id get no #name. If the resource name lookup fails, the numeric
		// id is printed instead.
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
		// Text is appended only for TextViews whose text is non-empty.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(LaunchApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit code mirrors the JUnit result, so scripts can tell success (0) from failure
		// (1).
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
