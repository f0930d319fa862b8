/*
 * Signs in and opens the badge screen from the menu. Each listed badge's activated state is
 * compared with the awards the backend holds for that user. The test then taps the first badge for
 * its description, which must survive a rotation.
 */
package com.taiwanyo.places.android;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import activity.MainActivity;
import activity.user.BadgeAwardListFragment;
import lib.api.model.Badge;

public class BadgeTest extends AppTestBase {
	@Test
	@Config(qualifiers = "large")
	public void badgesShowWhichAreEarnedAndATapTellsWhatOneIsFor() {
		signIn("demo", "demo1234");
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.menu_badge);
		waitFor(() -> current(a) instanceof BadgeAwardListFragment
				&& ((TwoWayView) current(a).getView().findViewById(R.id.list)).getAdapter() != null);
		Set<Integer> earned = new HashSet<>();
		// Earned badge ids of the user, taken from the backend's awards.
		for (JsonElement e : server.data().getAsJsonArray("awards")) {
			if ("demo".equals(e.getAsJsonObject().get("user").getAsString())) {
				earned.add(e.getAsJsonObject().get("badgeId").getAsInt());
			}
		}
		TwoWayView list = current(a).getView().findViewById(R.id.list);
		int all = 0;
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			// Each adapter row holds a list of badges, so the count runs over rows and then over
			// badges.
			for (Badge b : (List<Badge>) list.getAdapter().getItem(row)) {
				assertEquals(b.getBadgeName(), earned.contains(b.getBadgeId()), b.isActivated());
				all++;
			}
		}
		assertEquals(9, all);
		// At least one badge earned and one not, so both states are checked.
		assertTrue(earned.size() > 0 && earned.size() < 9);
		View cell = ((ViewGroup) list.getChildAt(0).findViewById(R.id.badgeAwardsRowContainer)).getChildAt(0);
		assertEquals("新手上路", texts(cell).get(0));
		// The view with id 1 in the cell is what opens the description dialog.
		cell.findViewById(1).performClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("第一次打卡", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		// Rotated, the screen shows the same description again.
		Dialog again = ((DialogFragment) rotate().getSupportFragmentManager().findFragmentByTag("BadgeContentMessageDialog")).getDialog();
		assertEquals("第一次打卡", ((TextView) again.findViewById(android.R.id.message)).getText().toString());
	}
}
