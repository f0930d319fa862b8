/*
 * Robolectric test of app start. It builds the splash screen, dismisses its dialog with the
 * negative button, and follows the started intent into the main screen, where home loads its
 * categories from the local backend.
 */
package activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.MainActivity;
import com.taiwanyo.places.android.AppTestBase;
import activity.splash.SplashActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The start: splash, its new-version dialog, "later" to the main screen with home's categories. */
public class StartTest extends AppTestBase {

	@Test
	public void laterOpensMainWithHomeAndItsCategoriesFromTheBackend() {
		// categories is static, so it is cleared first; otherwise a list left by an earlier test
		// would satisfy the wait below.
		HomeFragment.categories = null;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Built from the intent the splash sent, so the main screen sees the same extras.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		assertTrue(current(main) instanceof HomeFragment);
		waitFor(() -> HomeFragment.categories != null && !HomeFragment.categories.isEmpty());
		// the stand-in's seed holds 19 top-level categories
		assertEquals(19, HomeFragment.categories.size());
	}
}
