/*
 * Covers reviews of places: writing one through the rating and confirm dialogs, liking reviews in
 * a place's list, and opening a single review from a notification. Server state is checked both
 * over HTTP with get and by reading the server's data directly. Several tests first post reviews
 * through ApiClient as other accounts, then sign in as the account under test before startMain, so
 * the list loads with those reviews present.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.MainActivity;
import activity.login.LoginFragment;
import activity.place.PlaceReviewListFragment;
import activity.place.SpecificReviewListFragment;
import activity.place.WriteReviewFragment;
import activity.user.UserProfileFragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import lib.api.category.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Writing a review, a place's reviews (like, profile) and a single review. */
public class ReviewTest extends AppTestBase {
	private JsonObject get(String path) throws Exception {
		// Fetches the path below the server's base URL and parses the body as a UTF-8 JSON object.
		return JsonParser.parseReader(new InputStreamReader(new URL(server.baseUrl() + path).openStream(), "UTF-8")).getAsJsonObject();
	}

	/** The first row of the shown review list, once it has this text. */
	private View first(MainActivity a, String text) {
		waitFor(() -> current(a).getView() != null && texts(row(a)).contains(text));
		return row(a);
	}

	private View row(MainActivity a) {
		ListView list = (ListView) current(a).getView().findViewById(R.id.placereviewlist);
		// Takes the first child after the header views, or the ListView itself while no row is
		// laid out, so texts still has a view to read during loading.
		return list.getChildCount() > list.getHeaderViewsCount() ? list.getChildAt(list.getHeaderViewsCount()) : list;
	}

	/** The place's reviews, opened as the detail's review counter opens them, with its place loaded. */
	private WriteReviewFragment writeFrom(MainActivity a, String firstText) throws Exception {
		// sharePlace(3) opens place 3's review list, which the test waits on before looking for
		// the write button.
		a.sharePlace(3);
		first(a, firstText);
		// The list's private place field is read by reflection until it is set, so the write
		// button acts with the place loaded.
		Field place = PlaceReviewListFragment.class.getDeclaredField("place");
		place.setAccessible(true);
		waitFor(() -> { try { return place.get(current(a)) != null; } catch (Exception e) { return false; } });
		current(a).getView().findViewById(R.id.writeReviewButton).performClick();
		// Returns null when the click leads elsewhere, such as to LoginFragment for a guest.
		return current(a) instanceof WriteReviewFragment ? (WriteReviewFragment) current(a) : null;
	}

	private void click(MainActivity a, String tag, int button) {
		((AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void ratedReviewIsStoredAndListedFirstWithTheCountAndRatingChanged() throws Exception {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		WriteReviewFragment w = writeFrom(a, "湯頭很濃，牛肉軟嫩，份量也夠。");
		((EditText) w.getView().findViewById(R.id.reviewContent)).setText("  麵條有嚼勁 ");
		((EditText) w.getView().findViewById(R.id.avgPrice)).setText("250");
		w.getView().findViewById(R.id.submit).performClick();
		idle();
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RatingDialogFragment")).getDialog().findViewById(R.id.fourStar).performClick();
		idle();
		click(a, "DoubleConfirmDialog", AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> !(current(a) instanceof WriteReviewFragment));
		DialogFragment result = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog");
		List<String> shown = texts(result.getDialog().getWindow().getDecorView());
		assertTrue(shown.contains("評論 +20 分") && shown.contains(app.getString(R.string.str_review_message)));

		JsonObject place = get("places/3?expandLevel=3");
		// Place 3 now counts 2 reviews, and its average rating reads 4.5 after this 4-star review.
		assertEquals(2, place.getAsJsonObject("details").getAsJsonObject("stats").get("reviews").getAsInt());
		assertEquals(4.5, place.get("averageRating").getAsDouble(), 0.001);
		a.sharePlace(3);
		View row = first(a, "麵條有嚼勁");
		// The new review heads the list with rating 4 and its average spending shown.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.placereviewPlaceRating)).getRating(), 0f);
		assertTrue(texts(row).contains("平均消費 250 元"));
	}

	@Test
	public void emptyReviewAsksForTextAndAGuestIsSentToSignIn() throws Exception {
		MainActivity a = startMain();
		assertNull(writeFrom(a, "湯頭很濃，牛肉軟嫩，份量也夠。"));
		assertTrue(current(a) instanceof LoginFragment);

		signIn("demo", "demo1234");
		WriteReviewFragment w = writeFrom(a, "湯頭很濃，牛肉軟嫩，份量也夠。");
		w.getView().findViewById(R.id.submit).performClick();
		// With no content the toast asks for the missing data.
		assertEquals(app.getString(R.string.str_writereview_data_incomplete), ShadowToast.getTextOfLatestToast());
		((EditText) w.getView().findViewById(R.id.reviewContent)).setText("   ");
		w.getView().findViewById(R.id.submit).performClick();
		idle();
		// Text of spaces alone gives a different toast, opens no rating dialog and stores no
		// review, so place 3 keeps its one review.
		assertEquals(app.getString(R.string.str_write_review_again), ShadowToast.getTextOfLatestToast());
		assertNull(a.getSupportFragmentManager().findFragmentByTag("RatingDialogFragment"));
		assertEquals(1, get("places/3/reviews").getAsJsonArray("review").size());
	}

	@Test
	public void likingAReviewAlreadyLikedTakesThe201PathAndTheWriterOpensTheirProfile() throws Exception {
		signIn("hao", "hao1234");
		MainActivity a = startMain();
		a.sharePlace(3);
		View row = first(a, "湯頭很濃，牛肉軟嫩，份量也夠。");
		// Liked meanwhile elsewhere: the list still offers the like, the stand-in answers 201.
		assertEquals(200, ApiClient.getInstance().likeReview(app, 301, new Bundle()).getStatusCode());
		row.findViewById(R.id.reviewLike).performClick();
		idle();
		// After the like already sent through the API, the click shows and stores a count of 3,
		// not 4.
		assertTrue(texts(row).contains("3"));
		assertEquals(3, get("places/3/reviews").getAsJsonArray("review").get(0).getAsJsonObject().get("numberOfLikes").getAsInt());

		// Tapping the row's content view opens the writer's profile.
		row.findViewById(R.id.contentview).performClick();
		assertTrue(current(a) instanceof UserProfileFragment);
	}

	@Test
	public void likeOnTheThirdReviewAfterScrollingLikesThatReview() throws Exception {
		// Two accounts each post a review to place 2 through the API, and a third account, which
		// has liked none, then opens the list.
		for (String u : new String[] {"mei", "ting"}) {
			signIn(u, u + "1234");
			Bundle b = new Bundle();
			b.putString("review", u + " 的評論");
			assertTrue(ApiClient.getInstance().postReview(app, 2, b).isSuccess());
		}
		signIn("testuser", "YOUR_PASSWORD");
		MainActivity a = startMain();
		a.sharePlace(2);
		first(a, "ting 的評論");
		ListView list = (ListView) current(a).getView().findViewById(R.id.placereviewlist);
		list.scrollListBy(300);
		idle();
		// Child indexes count only laid-out views, so the adapter position (headers plus 2) minus
		// the first visible position gives the child. With 1 header and the first visible position
		// at 2, the third review is child 1.
		View third = list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition());
		assertTrue(texts(third).contains("人很多，但小吃選擇真的多。"));
		third.findViewById(R.id.reviewLike).performClick();
		idle();
		// The server's third review of place 2 is review 302, and its likes rise to 2.
		JsonObject liked = get("places/2/reviews").getAsJsonArray("review").get(2).getAsJsonObject();
		assertEquals(302, liked.get("id").getAsInt());
		assertEquals(2, liked.get("numberOfLikes").getAsInt());
	}

	/** The shown row of the list holding this text, else null. */
	private static View rowWith(ListView list, String text) {
		// Only rows currently laid out are searched, so a row scrolled out of view gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private boolean likedBy(int review, String user) {
		for (JsonElement e : server.data().getAsJsonArray("reviews")) {
			if (e.getAsJsonObject().get("id").getAsInt() == review) {
				// Membership is checked by exact JSON string equality; a review id that is not
				// found gives false.
				return e.getAsJsonObject().getAsJsonArray("likes").contains(new JsonPrimitive(user));
			}
		}
		return false;
	}

	@Test
	public void aReviewLoadedByLoadMoreIsLikedAndUnliked() throws Exception {
		signIn("ting", "ting1234");
		// Ten new reviews from one account push the older ones past the first page, with the last
		// posted shown first.
		for (int i = 0; i < 10; i++) {
			Bundle b = new Bundle();
			b.putString("review", "第 " + i + " 則");
			assertTrue(ApiClient.getInstance().postReview(app, 2, b).isSuccess());
		}
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		a.sharePlace(2);
		first(a, "第 9 則");
		ListView list = (ListView) current(a).getView().findViewById(R.id.placereviewlist);
		// Scrolling to the end lays out the "load more" row so tap can find it.
		list.setSelection(list.getCount() - 1);
		idle();
		assertTrue(ProfileTest.tap(list, "載入更多"));
		// The list grows after loading, so each retry selects the new last item until the older
		// review appears.
		waitFor(() -> { list.setSelection(list.getCount() - 1); return rowWith(list, "人很多，但小吃選擇真的多。") != null; });
		// The row is looked up again before each click because the list may rebuild its rows after
		// the like.
		rowWith(list, "人很多，但小吃選擇真的多。").findViewById(R.id.reviewLike).performClick();
		waitFor(() -> likedBy(302, "demo"));
		rowWith(list, "人很多，但小吃選擇真的多。").findViewById(R.id.reviewLike).performClick();
		waitFor(() -> !likedBy(302, "demo"));
	}

	@Test
	public void reviewLikeNotificationOpensThatSingleReview() throws Exception {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.menu_notification);
		// Retried until the notification list shows the row, since tap returns false before then.
		waitFor(() -> ProfileTest.tap(current(a).getView(), "(NEW!) ting 說你在「台北101觀景台」的評論讚"));
		assertTrue(current(a) instanceof SpecificReviewListFragment);
		View row = first(a, "門票有點貴，但景色值得。");
		assertTrue(texts(row).contains("1"));
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.placereviewPlaceRating)).getRating(), 0f);
	}
}
