/*
 * Starts a BookmarksByDistanceThread when created; no layout is set.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesBookmarksByDistance extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		(new BookmarksByDistanceThread(this)).start();
	}
}
