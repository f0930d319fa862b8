/*
 * Starts a GetMyPlacesMayorshipsByTimeThread when created; no layout is set.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesMayorshipsByTime extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		(new GetMyPlacesMayorshipsByTimeThread(this)).start();
	}
}
