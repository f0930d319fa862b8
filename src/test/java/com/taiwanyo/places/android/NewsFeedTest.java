/*
 * Opens the news feed as demo, pages it through its footer row, and checks that entries run from
 * newest to oldest. A tap on an entry's place name must open that place, and a tap on a badge
 * entry's name must open the badge description. The list adapter holds one header and one footer,
 * so feed entries sit at adapter positions 1 through count minus 2.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import activity.MainActivity;
import activity.place.NewsFeedListFragment;
import activity.place.PlaceDetailFragment;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import lib.api.model.Place;
import lib.api.model.PlaceSummary;
import org.junit.Test;

/** The news feed: the stand-in's stream newest first, load more, and a tap that opens the place. */
public class NewsFeedTest extends AppTestBase {

	private static ListView list(MainActivity a) {
		// Returns null until the feed fragment's view exists; count turns that case into 0.
		return (ListView) a.findViewById(R.id.newsfeedList);
	}

	/** The feed entries shown (the list has one header and one footer). */
	private static int count(MainActivity a) {
		ListAdapter ad = list(a) == null ? null : list(a).getAdapter();
		// Removes the header and footer from the adapter count: an adapter of 22 items means 20
		// entries.
		return ad == null ? 0 : ad.getCount() - 2;
	}

	@Test
	public void feedShowsTheStreamNewestFirstLoadsMoreAndOpensThePlace() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.newsFeed);
		waitFor(() -> current(a) instanceof NewsFeedListFragment && count(a) == 20);
		ListAdapter ad = list(a).getAdapter();
		// The last adapter position is the footer, and clicking it loads the next page, taking the
		// feed from 20 to 31 entries.
		ad.getView(ad.getCount() - 1, null, list(a)).performClick();
		waitFor(() -> count(a) == 31);
		// Positions 1 to 31 are the entries, and no entry may be published after the one above it.
		for (int i = 2; i <= 31; i++) {
			assertFalse(((PlaceSummary) ad.getItem(i)).getPublished().after(((PlaceSummary) ad.getItem(i - 1)).getPublished()));
		}
		PlaceSummary first = (PlaceSummary) ad.getItem(1);
		assertEquals("中山巷弄咖啡", first.getPlace().getTitle());
		ad.getView(1, null, list(a)).findViewById(R.id.newsfeedPlaceName).performClick();
		waitFor(() -> current(a) instanceof PlaceDetailFragment);
		// The detail receives the place as its serializable "place" argument, and the newest
		// entry's place has id 12.
		assertEquals(12, ((Place) current(a).getArguments().getSerializable("place")).getId());

		// A badge entry's name opens its description, which a rotation keeps.
		a.onMenuItemClick(R.id.newsFeed);
		waitFor(() -> current(a) instanceof NewsFeedListFragment && count(a) == 20);
		ListAdapter feed = list(a).getAdapter();
		int i = 1;
		// Scans from the first entry to the first one that carries a badge, relying on one among
		// the loaded entries.
		while (((PlaceSummary) feed.getItem(i)).getBadge() == null) {
			i++;
		}
		PlaceSummary awarded = (PlaceSummary) feed.getItem(i);
		feed.getView(i, null, list(a)).findViewById(R.id.newsfeedBadge).performClick();
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("NewsFeedDialogFragment") != null);
		// rotate returns the recreated activity, and the dialog is looked up again there to show
		// it survived.
		Dialog d = ((DialogFragment) rotate().getSupportFragmentManager().findFragmentByTag("NewsFeedDialogFragment")).getDialog();
		assertEquals(awarded.getBadge().getBadgeDescription(), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
	}
}
