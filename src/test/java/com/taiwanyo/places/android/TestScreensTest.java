/*
 * Captures System.out for each test so a screen's prints can be compared exactly, and reads
 * server.answers to see the reply each screen's request got. start clears both logs before
 * building the activity, so answer, count and out see only that screen's traffic. shows combines
 * start, a wait for the expected reply and the exact "test\n" check. Some tests first sign in or
 * post data through Api, so that the screen started next must find it in its reply.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.test.*;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import com.facebook.Session;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lib.api.Api;
import lib.util.ConnectedServicesHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The developer screens of activity.test, each started alone (as the launcher starts them) against the
 * backend stand-in: the stand-in's answer to the screen's call holds the data, and the screen prints or
 * shows it (most print only "test" once they have parsed the answer).
 */
public class TestScreensTest extends AppTestBase {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void captureOutput() {
		stdout = System.out;
		// Autoflush makes each println reach the buffer at once, so waits polling out.toString()
		// see it.
		System.setOut(new PrintStream(out, true));
		Session.setActiveSession(null);
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
		// The captured text is written to the real stdout after restoring, so it still shows in
		// the test log.
		System.out.print(out);
	}

	/** Starts the screen with fresh output and answer logs; clicks the button unless 0. */
	private Activity start(Class<? extends Activity> screen, int button) {
		out.reset();
		server.answers.clear();
		// setup() runs the activity through create, start and resume, so a screen that sends its
		// request on start has already sent it.
		Activity a = Robolectric.buildActivity(screen).setup().get();
		if (button != 0) {
			a.findViewById(button).performClick();
		}
		return a;
	}

	/** The last 200 answer to call ("METHOD path"), "" before it. */
	private String answer(String call) {
		String last = "";
		for (String s : server.answers) {
			// Keeps the last match of "call 200 ". Example: with "GET places 200 {a}" and "GET
			// places/3 200 {b}", the call "GET places" matches only the first, because the second
			// has "/3" before the space.
			last = s.startsWith(call + " 200 ") ? s : last;
		}
		return last;
	}

	/** Starts the screen and waits for its answer to hold text; the screen then prints "test" and nothing else. */
	private String shows(Class<? extends Activity> screen, String call, String text) {
		start(screen, 0);
		// Waiting for a trailing newline lets the print finish, so the exact comparison below does
		// not see half a line.
		waitFor(() -> answer(call).contains(text) && out.toString().endsWith("\n"));
		assertEquals("test\n", out.toString());
		return answer(call);
	}

	/** Stores data as the signed-in user: POST path with key, value pairs. */
	private void post(String path, String... kv) throws Exception {
		Bundle b = new Bundle();
		// kv must hold key, value pairs; an odd length would index past the end on the last key.
		for (int i = 0; i < kv.length; i += 2) {
			b.putString(kv[i], kv[i + 1]);
		}
		Api.request(app, "POST", path, null, b, true);
	}

	private int count(String regex) {
		int n = 0;
		// Counts matches that do not overlap in all output captured since the last reset.
		for (Matcher m = Pattern.compile(regex).matcher(out.toString()); m.find(); n++) {
		}
		return n;
	}

	@Test
	public void categoryScreens() {
		assertTrue(shows(TestGetTopCategories.class, "GET placeCategories", "美食").contains("牛肉麵"));
		// Search answers hold the searched category without the top-level one.
		assertFalse(shows(TestSearchCategories.class, "GET placeCategories", "早午餐").contains("美食"));
	}

	/** The JSON screen's worker reads the top categories into the app's envelope; a failed read prints its exception. */
	@Test
	public void categoriesFromJsonScreenReadsTheAnswerWithoutError() throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// The worker prints its exception to stderr, so stderr is captured to catch it.
		System.setErr(new PrintStream(err, true));
		try {
			start(GetCategoriesFromJSON.class, 0);
			// Joins each CategoriesFetchThread alive at this moment, waiting up to 10 seconds for
			// each.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getSimpleName().equals("CategoriesFetchThread")) {
					t.join(10000);
				}
			}
		} finally {
			System.setErr(stderr);
		}
		assertTrue(answer("GET placeCategories").contains("美食"));
		assertFalse(answer("GET placeCategories").contains("牛肉麵"));
		// The captured stderr is the failure message, so a failure shows the exception.
		assertFalse(err.toString(), err.toString().contains("Exception"));
	}

	@Test
	public void createdPlaceAppearsInNextPlaceQuery() {
		start(TestCreatePlace.class, R.id.btn_register);
		waitFor(() -> out.toString().endsWith("test\n"));
		// The created place is printed as the reply's JSON before "test".
		assertTrue(out.toString().startsWith("{\"place\":{\"id\":"));
		shows(TestGetPOIs.class, "GET places", "\"title\":\"TestAddPlace\"");
	}

	@Test
	public void placeScreens() throws Exception {
		shows(TestGetPlace.class, "GET places/3", "永康街牛肉麵");
		shows(TestGetPlaceByKeywords.class, "GET places", "台北101觀景台");
		signIn("testuser", "YOUR_PASSWORD");
		// The place is posted signed in before the search screen starts, so its search reply must
		// include it.
		post("places", "place", "{\"title\":\"松江路早餐店\",\"details\":{\"administrativeArea\":\"台北市\",\"subLocality\":\"中山區\",\"address\":\"松江路100號\"}}");
		shows(TestSearchPOIs.class, "GET places", "松江路早餐店");
	}

	@Test
	public void newsFeedScreen() {
		shows(TestGetNewsFeedList.class, "GET stream", "{\"entry\":[{\"id\":");
	}

	@Test
	public void leaderboardScreenShowsMonthAndAllTimeNames() {
		Activity a = start(TestLeaderBoardGetCheckins.class, 0);
		waitFor(() -> out.toString().equals("test\n"));
		// Answers 0 and 1 are taken as this month's and all-time replies; names joins their
		// realname values with no separator, as the view shows them.
		assertEquals(names(server.answers.get(0)), ((TextView) a.findViewById(R.id.thisMonthResult)).getText().toString());
		assertEquals(names(server.answers.get(1)), ((TextView) a.findViewById(R.id.allTimeResult)).getText().toString());
		// The two replies must differ, so the matches above are not the same text twice.
		assertFalse(server.answers.get(0).equals(server.answers.get(1)));
	}

	private static String names(String answer) {
		StringBuilder b = new StringBuilder();
		// The lazy group stops at the first quote after realname, so names are read one at a time.
		for (Matcher m = Pattern.compile("\"realname\":\"(.*?)\"").matcher(answer); m.find();) {
			b.append(m.group(1));
		}
		return b.toString();
	}

	@Test
	public void postedCheckinShowsInCheckinLists() {
		signIn("testuser", "YOUR_PASSWORD");
		start(TestPostCheckin.class, R.id.btn_postcheckin);
		waitFor(() -> out.toString().contains("{\"checkin\":{\"id\":"));
		shows(TestGetMyPlacesCheckinsByTime.class, "GET users/testuser/checkins", "Test place checkin");
		shows(TestGetMyPlacesCheckinsByDistance.class, "GET places", "永康街牛肉麵");
	}

	@Test
	public void postedReviewShowsInReviewLists() {
		signIn("testuser", "YOUR_PASSWORD");
		start(TestPostReview.class, R.id.btn_postreview);
		waitFor(() -> out.toString().contains("{\"review\":{\"id\":"));
		shows(TestGetMyPlacesReviewsByTime.class, "GET users/testuser/reviews", "Test place review");
		shows(TestGetMyPlacesReviewsByDistance.class, "GET places", "永康街牛肉麵");
	}

	@Test
	public void mayorshipAndTripScreens() throws Exception {
		signIn("testuser", "YOUR_PASSWORD");
		// The place is posted with checkin "Y", and the trip is liked, so both appear in the
		// mayorship and trip lists checked below.
		post("places", "place", "{\"title\":\"測試新地點\",\"latitude\":25.04,\"longitude\":121.55}", "checkin", "Y");
		post("trips/501/like");
		shows(TestGetMyPlacesMayorshipsByTime.class, "GET users/testuser/mayorships", "測試新地點");
		shows(TestGetMyPlacesMayorshipsByDistance.class, "GET places", "測試新地點");
		shows(TestGetMyPlacesTripsByTime.class, "GET users/testuser/trips", "台北夜市美食之旅");
	}

	@Test
	public void sampleMemberBookmarkAndBadgeScreens() throws Exception {
		signIn("sample_member", "YOUR_PASSWORD");
		// Bookmarks place 10 and checks in there as sample_member, so the bookmark and badge lists
		// below have data.
		post("bookmarks", "places", "10");
		post("places/10/checkins", "message", "hi");
		shows(TestGetMyPlacesBookmarksByTime.class, "GET users/sample_member/bookmarks", "永康芒果冰");
		shows(TestGetMyPlacesBookmarksByDistance.class, "GET places", "永康芒果冰");
		shows(TestGetMyPlacesBadgeAwardsByTime.class, "GET users/sample_member/badges", "新手上路");
	}

	@Test
	public void registeredAccountSignsInLinksFacebookAndSignsOut() {
		start(TestRegisterYoAccount.class, R.id.btn_register);
		waitFor(() -> out.toString().startsWith("{\"user\":{\"username\":\"demo_user5\""));
		start(TestYoMemberLogin.class, R.id.btn_login);
		// Each Facebook profile callback prints the token expiry, then its thread the sign-in's answer.
		waitFor(() -> count("(?m)^\\d+$") > 0 && count("(?m)^\\d+$") == count("(?m)^\\{\"user\":\\{\"username\":\"demo_user5\""));
		assertTrue(out.toString().startsWith("response: {\"user\":{\"username\":\"demo_user5\""));
		assertEquals(Session.LOCAL_TOKEN, user("demo_user5").get("fbToken").getAsString());
		start(TestYoMemberSignout.class, 0);
		waitFor(() -> out.toString().startsWith("{\"user\":{\"username\":\"demo_user5\"") && !ConnectedServicesHelper.isLoggedIn(app));
		// Signing out leaves the account's stored Facebook token in place.
		assertEquals(Session.LOCAL_TOKEN, user("demo_user5").get("fbToken").getAsString());
	}

	@Test
	public void facebookSignInThenDisconnect() {
		start(TestFacebookSignIn.class, R.id.auth);
		// Sign-in prints "test" twice and ends as "demo".
		waitFor(() -> out.toString().equals("test\ntest\n"));
		assertEquals("demo", ConnectedServicesHelper.getUsername(app));
		start(TestFacebookDisconnect.class, 0);
		// Disconnect prints an empty JSON object, and the server no longer has a facebookId for
		// demo.
		waitFor(() -> out.toString().equals("{}\n"));
		assertNull(user("demo").get("facebookId"));
	}

	@Test
	public void postCheckinLoginSignsInAndLinksFacebook() {
		start(TestPostCheckin.class, R.id.btn_login);
		waitFor(() -> answer("POST login/facebook").contains("\"username\":\"sample_user\""));
		assertEquals("sample_user", ConnectedServicesHelper.getUsername(app));
		assertEquals(Session.LOCAL_TOKEN, user("sample_user").get("fbToken").getAsString());
	}

	@Test
	public void cameraScreenLoadsTheCapturedPhoto() throws Exception {
		// The camera screen needs the camera feature and a media provider before it will ask for a
		// photo.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Robolectric.setupContentProvider(CheckinTest.MediaScanner.class, "media");
		Activity a = start(TestCameraActivity.class, R.id.capture);
		Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		try (FileOutputStream f = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			// Writes a small PNG at the path the capture intent named, as a camera app would,
			// before returning RESULT_OK.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		// The output ends with "response" after two "test" lines once the photo has loaded and
		// been handled.
		waitFor(() -> out.toString().equals("test\ntest\nresponse\n"));
	}
}
