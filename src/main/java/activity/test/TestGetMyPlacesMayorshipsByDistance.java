/*
 * Starts a GetMyPlacesMayorshipsByDistanceThread when created; no layout is set.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesMayorshipsByDistance extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		(new GetMyPlacesMayorshipsByDistanceThread(this)).start();
	}
}
