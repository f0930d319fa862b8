/*
 * Starts a GetMyPlacesCheckinsByTimeThread when created; no layout is set.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesCheckinsByTime extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		(new GetMyPlacesCheckinsByTimeThread(this)).start();
	}
}
