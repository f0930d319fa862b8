/*
 * Drives the check-in screen end to end under Robolectric against the local backend. Each test
 * signs in through the base class, starts MainActivity and opens a CheckinFragment with a Place
 * built from JSON. It then checks results both in the on-screen views and in the backend's JSON
 * endpoints, which it reads with get. submit clicks the submit button, waits for the result
 * dialog, and dismisses it after reading its texts, so a later submit waits for a fresh dialog.
 * The @Before hook clears the static Facebook session and the recorded Request.POSTS list, so each
 * test starts with no session and no recorded posts.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;
import activity.login.LoginFragment;
import activity.place.CheckinFragment;
import activity.place.PickerActivity;
import activity.place.ScrumptiousApplication;
import activity.user.UserProfileFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import lib.api.facebook.FacebookHelper;
import lib.api.model.Place;
import lib.util.ConnectedServicesHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import service.UploadImageService;

/** Writing a check-in, the friend picker, the photo upload and a place's check-ins. */
public class CheckinTest extends AppTestBase {
	@Before
	public void noFacebook() {
		// Resets the static Facebook session so state from one test cannot carry into the guest
		// and Facebook checks of another.
		Session.setActiveSession(null);
		Request.POSTS.clear();
	}

	private JsonObject get(String path) throws Exception {
		// Fetches path relative to server.baseUrl() over HTTP and decodes the body as UTF-8. The
		// root must be a JSON object, or getAsJsonObject throws. Tests use it to read counts and
		// lists before and after the UI acts.
		return JsonParser.parseReader(new InputStreamReader(new URL(server.baseUrl() + path).openStream(), "UTF-8")).getAsJsonObject();
	}

	/** The check-in screen for a place, opened as the place detail and the check-in list open it. */
	private CheckinFragment open(MainActivity activity, int placeId, String title) throws Exception {
		CheckinFragment fragment = new CheckinFragment(title);
		Bundle args = new Bundle();
		// Only id and title are filled in. The id picks the backend place the check-in is stored
		// under, as the later reads of places/<id>/checkins show.
		args.putSerializable("place", new Place(new JSONObject().put("id", placeId).put("title", title)));
		fragment.setArguments(args);
		// idle() lets the fragment transaction run, so getView() is non-null when the caller uses
		// the returned fragment.
		activity.showFragment(fragment, true, "WriteCheckin");
		idle();
		return fragment;
	}

	/** Submits and returns the texts of the result dialog. */
	private List<String> submit(MainActivity activity, CheckinFragment fragment) {
		fragment.getView().findViewById(R.id.submit).performClick();
		// The result arrives asynchronously, so this polls until a dialog tagged
		// ReturnedMessageDialog is attached. Dismissing it at the end removes the tag, so the next
		// submit cannot match the old dialog.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog") != null);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog");
		List<String> shown = texts(dialog.getDialog().getWindow().getDecorView());
		dialog.dismiss();
		return shown;
	}

	@Test
	public void checkinWithTextAndPhotoIsStoredCountedAndListedWithItsPhoto() throws Exception {
		signIn("demo", "demo1234");
		// Counts are read before the check-in so the test can assert that each grows by exactly
		// one, whatever the seed data holds.
		int placeCheckins = get("places/3").getAsJsonObject("details").getAsJsonObject("stats").get("checkins").getAsInt();
		int userCheckins = get("users/demo").getAsJsonObject("stats").get("checkins").getAsInt();
		MainActivity activity = startMain();
		CheckinFragment fragment = open(activity, 3, "永康街牛肉麵");
		((EditText) fragment.getView().findViewById(R.id.checkinContent)).setText("湯頭很濃");
		// The counter shows typed length over the configured maximum; the four-character text
		// gives 4/<max>.
		assertTrue(texts(fragment.getView()).contains("4/" + app.getResources().getInteger(R.integer.maxLengthCheckinContent)));

		// The camera writes the photo into the file the app named.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// Installs MediaScanner under the authority media, so the camera flow's provider call
		// resolves to a plain file Uri.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		fragment.getView().findViewById(R.id.imgAttachment).performClick();
		idle();
		DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PhotoPicker");
		ListView sources = ((AlertDialog) picker.getDialog()).getListView();
		// Item 0 of the source list is taken as the camera, whose feature was just enabled. The
		// next activity started for result is the capture intent, and its EXTRA_OUTPUT names the
		// file to write.
		sources.performItemClick(sources.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			// A tiny 8x8 JPEG is enough to give the app a real file to attach and later upload.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Delivering RESULT_OK with the capture intent completes the camera round trip; the
		// attachment indicator then reads 1/1.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(texts(fragment.getView()).contains("1/1"));

		assertTrue(submit(activity, fragment).contains("你在「永康街牛肉麵」打卡成功！獲得 10 分"));
		// The upload is handed to a service that Robolectric does not run by itself. The test
		// builds the IntentService with the same intent and handles it synchronously before
		// reading the stored URL.
		Intent upload = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(UploadImageService.class, upload).create().handleIntent();

		// The first uploaded URL the application recorded must equal the picUrl the backend stored
		// for the new check-in, which ties the upload to that check-in.
		String url = ((ScrumptiousApplication) app).getUploadedPhotoUrls().get(0);
		// Index 0 of the place's check-ins is taken as the newest, that is, the one just made.
		JsonObject mine = get("places/3/checkins").getAsJsonArray("checkin").get(0).getAsJsonObject();
		assertEquals("湯頭很濃", mine.get("text").getAsString());
		assertEquals(url, mine.get("picUrl").getAsString());
		assertEquals("demo", mine.getAsJsonObject("user").get("username").getAsString());
		assertEquals(placeCheckins + 1, get("places/3").getAsJsonObject("details").getAsJsonObject("stats").get("checkins").getAsInt());
		assertEquals(userCheckins + 1, get("users/demo").getAsJsonObject("stats").get("checkins").getAsInt());
	}

	@Test
	public void emptyCheckinIsSentAsIsAndARepeatShowsTheServersError() throws Exception {
		signIn("mei", "mei1234");
		MainActivity activity = startMain();
		// The screen does not check the text: an empty check-in goes to the server, which takes it.
		assertTrue(submit(activity, open(activity, 13, "台大醫院")).contains("你在「台大醫院」打卡成功！獲得 10 分"));
		// Exactly one stored check-in on place 13 shows that the empty text was accepted.
		assertEquals(1, get("places/13/checkins").getAsJsonArray("checkin").size());

		// A second submit on the same place is refused. The dialog shows the error title and the
		// server's message, and the stored count stays at one.
		List<String> shown = submit(activity, open(activity, 13, "台大醫院"));
		assertTrue(shown.contains(app.getString(R.string.str_error)));
		assertTrue(shown.contains("你剛剛已經在「台大醫院」打卡過了"));
		assertEquals(1, get("places/13/checkins").getAsJsonArray("checkin").size());
	}

	@Test
	public void guestIsSentToSignIn() throws Exception {
		MainActivity activity = startMain();
		// With no signed-in user, both the main screen's check-in button and the check-in screen's
		// add-friend button switch to LoginFragment.
		current(activity).getView().findViewById(R.id.checkin).performClick();
		assertTrue(current(activity) instanceof LoginFragment);
		open(activity, 3, "永康街牛肉麵").getView().findViewById(R.id.addFriend).performClick();
		assertTrue(current(activity) instanceof LoginFragment);
	}

	@Test
	public void friendsPickedByNameAreTaggedInTheFacebookPost() throws Exception {
		signIn("demo", "demo1234");
		// As the settings screen leaves a Facebook page share on: linked, id known, page permission granted.
		ConnectedServicesHelper.setFacebookConnected(app, true);
		ConnectedServicesHelper.setFacebookUserId(app, "100000000000001");
		MainActivity activity = startMain();
		// openForManagePages and the fbconnect click together grant the publish permission the
		// later post needs; the assert checks that it took.
		FacebookHelper.getInstance().openForManagePages(activity, null);
		CheckinFragment fragment = open(activity, 3, "永康街牛肉麵");
		fragment.getView().findViewById(R.id.fbconnect).performClick();
		idle();
		assertTrue(ConnectedServicesHelper.isFacebookPublishGranted(app));

		fragment.getView().findViewById(R.id.addFriend).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The shadow only records the picker launch, so its intent is replayed into a separately
		// built PickerActivity.
		PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
		idle();
		ListView friends = find(picker.findViewById(R.id.picker_fragment), ListView.class);
		// Two friends are listed before filtering. Typing one character in the search box narrows
		// the list to a single match, which is then selected.
		assertEquals(2, friends.getCount());
		((EditText) picker.findViewById(R.id.search_fbfriend)).setText("林");
		idle();
		assertEquals(1, friends.getCount());
		assertEquals("林美玲", friends.getItemAtPosition(0));
		friends.performItemClick(friends.getChildAt(0), 0, 0);
		Button done = find(picker.findViewById(R.id.picker_fragment), Button.class);
		assertEquals(app.getString(R.string.str_friendpicker_done), done.getText());
		done.performClick();
		assertTrue(picker.isFinishing());
		// Finishing the picker does not reach MainActivity here, so the result is delivered by
		// hand with the original intent.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);

		((EditText) fragment.getView().findViewById(R.id.checkinContent)).setText("和朋友吃麵");
		submit(activity, fragment);
		// The Facebook post is made after the check-in result, so the test waits for it to be
		// recorded. graphPath, tags and message show it went to the linked user's feed with the
		// picked friend tagged, and the place title, the text and the place link in the message.
		waitFor(() -> !Request.POSTS.isEmpty());
		Bundle post = Request.POSTS.get(0);
		assertEquals("100000000000001/feed", post.getString("graphPath"));
		assertEquals("100000000000003", post.getString("tags"));
		assertEquals("我在 永康街牛肉麵 - 和朋友吃麵 - \nhttp://places.example/places/3", post.getString("message"));
	}

	/**
	 * Depth-first search from view, the view itself included, for the first view of the given
	 * type; returns null if none is found. The loop condition folds in the ViewGroup check, so
	 * leaf views skip the loop.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The device's media scanner, which a targetSdk 21 app's camera intent goes through; the file stays a file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Echoes arg back as a file Uri under EXTRA_STREAM, so the caller's path stays a plain
			// file path that the test can write to.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining provider methods do no work here and return empty results.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void placeCheckinsListTheUsersAndOpenTheirProfiles() throws Exception {
		MainActivity activity = startMain();
		// Opens place 3's detail and waits until its check-in list shows the expected username.
		// Another username is also checked, and the row with the first one is then clicked.
		activity.favoritePlace(3);
		waitFor(() -> texts(current(activity).getView()).contains("ting"));
		List<String> rows = texts(current(activity).getView());
		assertTrue(rows.contains("mei"));
		ListView list = (ListView) current(activity).getView().findViewById(R.id.placeuniquecheckinlist);
		// Rows are matched by text rather than by index, so the test does not depend on their
		// order. Clicking the matching row switches to UserProfileFragment.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("ting")) {
				list.getChildAt(i).performClick();
			}
		}
		assertTrue(current(activity) instanceof UserProfileFragment);
	}
}
