/*
 * Exercises the place detail screen: its fields and photos, bookmarking, problem reports, and the
 * photo grid with its preview. Places are fetched from the test server through ApiClient and
 * opened with showPlace, and a detail counts as ready once R.id.placedetail is visible. Bookmark
 * and report clicks open LoginFragment when signed out; when signed in they change the server's
 * bookmarks and reports arrays, which find matches by field values. Photo tests move from the
 * detail's pager to MultiPhotoDisplayActivity, built from the intent the tap recorded, and then to
 * a preview dialog tagged "dialog".
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;
import activity.login.LoginFragment;
import activity.multiphotoselect.MultiPhotoDisplayActivity;
import activity.place.FeedbackDialog;
import activity.place.PlaceDetailFragment;
import activity.report.ReportProblemFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.api.model.Place;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Place detail (fields, photos, bookmark), reporting a problem, and the photo grid and preview. */
public class PlaceDetailTest extends AppTestBase {

	/** Opens the place of the stand-in's place list with this id, as a list row does, and waits for its fields. */
	private View open(MainActivity a, int id) throws Exception {
		Bundle b = new Bundle();
		// A max of 50 is passed to loadPlaces so the ids these tests open fall inside the one list
		// fetched.
		b.putString("max", "50");
		// Fetches and parses the list synchronously and opens only the place whose id matches;
		// with no match, shown waits for a detail that never appears.
		for (Place p : ApiClient.getInstance().parsePlaces(new JSONObject(ApiClient.getInstance().loadPlaces(app, false, b).getBody())).getItems()) {
			if (p.getId() == id) {
				a.showPlace(p);
			}
		}
		return shown(a);
	}

	/** The place detail's view, once its fields are shown. */
	private View shown(MainActivity a) {
		waitFor(() -> current(a) instanceof PlaceDetailFragment && current(a).getView().findViewById(R.id.placedetail).getVisibility() == View.VISIBLE);
		// Lets work still queued after the fields appear finish before callers read the views.
		idle();
		return current(a).getView();
	}

	/** The stand-in's entry of the list whose fields have these values (key, value, ...). */
	private JsonObject find(String list, Object... kv) {
		for (JsonElement e : server.data().getAsJsonArray(list)) {
			boolean all = true;
			// kv alternates keys and values, and values are compared as strings. find("bookmarks",
			// "placeId", 2, "user", "demo") matches an entry whose placeId reads "2" and whose
			// user reads "demo".
			for (int i = 0; i < kv.length; i += 2) {
				JsonElement f = e.getAsJsonObject().get((String) kv[i]);
				// A missing field counts as a mismatch, and once all is false it stays false for
				// that entry.
				all &= f != null && String.valueOf(kv[i + 1]).equals(f.getAsString());
			}
			if (all) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static int level(View v, int id) {
		// Like buttons show their state by drawable level, which these tests read as 0 for off and
		// 1 for on.
		return ((ImageView) v.findViewById(id)).getDrawable().getLevel();
	}

	@Test
	public void detailShowsThePlaceAndItsPhotos() throws Exception {
		View v = open(startMain(), 1);
		assertTrue(texts(v).containsAll(java.util.Arrays.asList("台北101觀景台", "台北市信義區信義路五段7號", "02-8101-8898", "09:00-22:00")));
		assertEquals("2", ((TextView) v.findViewById(R.id.picAmountText)).getText().toString());
		// Opening a place records its id, as a string, among the recent place ids.
		assertTrue(FriendListApi.getRecentPlaceIds().contains("1"));
	}

	@Test
	public void placeWithoutPhotosOpensFromItsSearchRowWithItsFields() throws Exception {
		MainActivity a = startMain();
		a.findViewById(R.id.search).performClick();
		idle();
		((EditText) current(a).getView().findViewById(R.id.searchText)).setText("台大醫院");
		// Retried inside waitFor because tap returns false until the search results contain the
		// row.
		waitFor(() -> ProfileTest.tap(current(a).getView().findViewById(R.id.searchResultLayout), "台大醫院"));
		View v = shown(a);
		// The "0" is this place's photo counter, which shows "2" for the place with two photos.
		assertTrue(texts(v).containsAll(java.util.Arrays.asList("台大醫院", "台北市中正區中山南路7號", "0")));
		assertTrue(v.findViewById(R.id.like).isShown() && v.findViewById(R.id.placeRating).isShown());
	}

	@Test
	public void bookmarkAsksSignInThenTogglesTheStandInsBookmark() throws Exception {
		MainActivity a = startMain();
		open(a, 2).findViewById(R.id.like).performClick();
		// Signed out, the bookmark click goes straight to LoginFragment.
		assertTrue(current(a) instanceof LoginFragment);

		signIn("demo", "demo1234");
		View v = open(a, 2);
		v.findViewById(R.id.like).performClick();
		// The button shows level 1 right after the click; the server's bookmark entry is awaited
		// afterwards.
		assertEquals(1, level(v, R.id.like));
		waitFor(() -> find("bookmarks", "placeId", 2, "user", "demo") != null);
		a.showFavorites("demo");
		waitFor(() -> texts(current(a).getView()).contains("士林夜市"));

		// Going back rebuilds the detail, which must show the bookmark as set again before the
		// second click removes it.
		a.onBackPressed();
		View back = shown(a);
		waitFor(() -> level(back, R.id.like) == 1);
		back.findViewById(R.id.like).performClick();
		waitFor(() -> find("bookmarks", "placeId", 2, "user", "demo") == null);
		assertEquals(0, level(back, R.id.like));
	}

	@Test
	public void reportAsksSignInThenReachesTheStandIn() throws Exception {
		MainActivity a = startMain();
		open(a, 3).findViewById(R.id.btnReportProblem).performClick();
		assertTrue(current(a) instanceof LoginFragment);

		signIn("demo", "demo1234");
		open(a, 3).findViewById(R.id.btnReportProblem).performClick();
		assertTrue(current(a) instanceof ReportProblemFragment);
		// Rotated, the form still reports this place.
		MainActivity b = rotate();
		View r = current(b).getView();
		// This issue choice is stored by the server as report type "6", as the assertions below
		// check.
		r.findViewById(R.id.report_problem_issue2_layout).performClick();
		((EditText) r.findViewById(R.id.id_report_problem_notes)).setText("電話打不通");
		r.findViewById(R.id.report_problem_submit).performClick();
		// Waits for both the stored report and the return to the detail screen.
		waitFor(() -> find("reports", "message", "電話打不通") != null && current(b) instanceof PlaceDetailFragment);
		JsonObject rep = find("reports", "message", "電話打不通");
		assertEquals(3, rep.get("placeId").getAsInt());
		assertEquals("6", rep.get("type").getAsString());
		assertEquals("demo", rep.get("user").getAsString());
	}

	/** Taps a photo of place 1's gallery and starts the photo grid it asks for. */
	private FragmentActivity grid(MainActivity a) throws Exception {
		ViewGroup pager = (ViewGroup) open(a, 1).findViewById(R.id.place_detail_pager);
		// The first photo in the pager gets its click listener only once the gallery has loaded.
		waitFor(() -> pager.getChildCount() > 0 && ((ViewGroup) pager.getChildAt(0)).getChildAt(0).hasOnClickListeners());
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
		// Robolectric only records the started activity, so the grid activity is built here from
		// that intent.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MultiPhotoDisplayActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(MultiPhotoDisplayActivity.class, i).setup().visible().get();
	}

	/** Taps the first cell of the grid and returns the preview's view once its status is loaded. */
	private View preview(FragmentActivity grid) {
		((ViewGroup) ((ViewGroup) grid.findViewById(R.id.gallery_gridview)).getChildAt(0)).findViewById(R.id.userprofile_user_icon).performClick();
		idle();
		return ((DialogFragment) grid.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
	}

	@Test
	public void photoGridPreviewLikesAndALikedPhotoStaysLikedOn201() throws Exception {
		signIn("demo", "demo1234");
		FragmentActivity grid = grid(startMain());
		// The grid's counter starts with the photo count, 2 for place 1.
		assertTrue(((TextView) grid.findViewById(R.id.multiphoto_number_of_photo)).getText().toString().startsWith("2 "));

		View p = preview(grid);
		assertEquals(0, level(p, R.id.btnLikeInImage));
		p.findViewById(R.id.btnLikeInImage).performClick();
		// The first grid cell is photo 102, whose likes become exactly demo's one like.
		waitFor(() -> find("photos", "id", 102).get("likes").toString().equals("[\"demo\"]"));
		assertEquals(1, level(p, R.id.btnLikeInImage));

		// Opened again, the liked photo is liked once more: the stand-in answers 201 and keeps one like.
		((DialogFragment) grid.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
		View again = preview(grid);
		waitFor(() -> level(again, R.id.btnLikeInImage) == 1);
		idle();
		assertEquals("[\"demo\"]", find("photos", "id", 102).get("likes").toString());
	}

	@Test
	public void previewLikeWhenSignedOutAsksSignIn() throws Exception {
		FragmentActivity grid = grid(startMain());
		preview(grid).findViewById(R.id.btnLikeInImage).performClick();
		idle();
		// Signed out, the preview's like replaces the "dialog" fragment with a FeedbackDialog.
		assertTrue(grid.getSupportFragmentManager().findFragmentByTag("dialog") instanceof FeedbackDialog);
	}
}
