/*
 * Screen with no layout that starts a SignoutThread on each creation, logging the member out.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestYoMemberSignout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * API Requests
		 */
		Thread thread = new SignoutThread(this);
		thread.start();
	}

}
