/*
 * Starts a GetMyPlacesReviewsByTimeThread when created; no layout is set.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesReviewsByTime extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		(new GetMyPlacesReviewsByTimeThread(this)).start();
	}
}
