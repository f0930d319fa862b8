package com.taiwanyo.places.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import activity.MainActivity;

public class SupportTest extends AppTestBase {
	@Test
	public void feedbackMailsTheTeamAndReviewOpensTheStorePage() {
		MainActivity a = startMain();
		a.onMenuItemClick(R.id.support);
		View v = current(a).getView();
		v.findViewById(R.id.feedback).performClick();
		// Feedback starts a chooser; the mail intent is inside it under EXTRA_INTENT.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(app.getResources().getStringArray(R.array.contact_mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		v.findViewById(R.id.review).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
	}
}
