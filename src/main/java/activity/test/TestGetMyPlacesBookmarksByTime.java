/*
 * Starts a BookmarksByTimeThread when created; no layout is set.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesBookmarksByTime extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		(new BookmarksByTimeThread(this)).start();
	}
}
