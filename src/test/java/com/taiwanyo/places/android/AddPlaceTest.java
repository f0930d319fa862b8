/*
 * Drives the add-place flow on the main screen: keyword search, create button, filled-in form,
 * category step, then the confirmation dialog. The helpers choose and add share that path, and add
 * also confirms. Each test checks the backend's stored places array before and after. The third
 * test rotates between choosing and answering the question.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.MainActivity;
import activity.browsecategory.AddPlaceBrowseCategoryFragment;
import activity.place.AddNewPlaceFragment;
import activity.place.PlaceDetailFragment;
import activity.search.SearchPoisFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.JsonElement;
import lib.api.model.Place;
import org.junit.Test;

/** Adding a place from the keyword search: the form, the category step, the stand-in's answer. */
public class AddPlaceTest extends AppTestBase {

	/** Types the name in the keyword search, opens the form, submits it and confirms the first leaf category. */
	private void add(MainActivity a, String name) {
		// choose ends with the confirmation dialog shown; its positive button submits.
		choose(a, name);
		DialogFragment confirm = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DoubleConfirmDialog");
		((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Types the name in the keyword search, opens the form, submits it and taps the first leaf category. */
	private void choose(MainActivity a, String name) {
		a.openSearch();
		waitFor(() -> current(a) instanceof SearchPoisFragment);
		((EditText) a.findViewById(R.id.searchText)).setText(name);
		a.findViewById(R.id.createPOI).performClick();
		waitFor(() -> current(a) instanceof AddNewPlaceFragment);
		assertEquals(name, ((EditText) a.findViewById(R.id.newPlaceName)).getText().toString());
		a.findViewById(R.id.newPlaceSubmit).performClick();
		waitFor(() -> current(a) instanceof AddPlaceBrowseCategoryFragment && ((ViewGroup) a.findViewById(R.id.categoryList)).getChildCount() > 0);
		ViewGroup list = (ViewGroup) a.findViewById(R.id.categoryList);
		View leaf = list.getChildAt(0);
		// The loop runs from the last child down and overwrites leaf on each child whose more
		// arrow is hidden, so it ends on the lowest such index. With child 0 showing more and
		// children 1 and 2 not, leaf is child 1. If every child shows more, child 0 stays.
		for (int i = list.getChildCount() - 1; i >= 0; i--) {
			if (list.getChildAt(i).findViewById(R.id.more).getVisibility() != View.VISIBLE) {
				leaf = list.getChildAt(i);
			}
		}
		leaf.performClick();
		idle();
	}

	private int places() {
		// Size of the backend's places array, read straight from its data, so stored places are
		// counted without going through the app.
		return server.data().getAsJsonArray("places").size();
	}

	@Test
	public void newPlaceIsStoredOpenedAndFoundByKeyword() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		add(a, "阿明豆花");
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog") != null);
		DialogFragment done = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog");
		((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> current(a) instanceof PlaceDetailFragment);
		assertEquals("阿明豆花", ((Place) current(a).getArguments().getSerializable("place")).getTitle());
		// The new place is expected as the last entry of the array, recorded under the signed-in
		// user.
		JsonElement stored = server.data().getAsJsonArray("places").get(places() - 1);
		assertEquals("阿明豆花", stored.getAsJsonObject().get("title").getAsString());
		assertEquals("demo", stored.getAsJsonObject().get("user").getAsString());

		a.openSearch();
		waitFor(() -> current(a) instanceof SearchPoisFragment);
		((EditText) a.findViewById(R.id.searchText)).setText("豆花");
		a.findViewById(R.id.searchPOIs).performClick();
		// The result screen replaces the search fragment; the place must be found by a part of its
		// title.
		waitFor(() -> !(current(a) instanceof SearchPoisFragment) && texts(current(a).getView()).contains("阿明豆花"));
	}

	@Test
	public void emptyNameStoresNothingAndShowsNoMessage() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		int before = places();
		// An empty name still reaches the confirmation dialog; confirming it must neither store a
		// place nor answer with a message.
		add(a, "");
		idle();
		assertNull(a.getSupportFragmentManager().findFragmentByTag("ReturnedMessageDialog"));
		assertTrue(current(a) instanceof AddPlaceBrowseCategoryFragment);
		assertEquals(before, places());
	}

	@Test
	public void theSubmitQuestionOutlivesARotation() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		int before = places();
		choose(a, "阿明豆花");
		// The dialog is looked up on the re-created activity, so it must have been restored as a
		// fragment under its tag.
		MainActivity b = rotate();
		DialogFragment confirm = (DialogFragment) b.getSupportFragmentManager().findFragmentByTag("DoubleConfirmDialog");
		((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining after the rotation must leave the user on the category step with nothing
		// stored.
		idle();
		assertTrue(current(b) instanceof AddPlaceBrowseCategoryFragment);
		assertEquals(before, places());
	}
}
