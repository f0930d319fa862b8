/*
 * Screen that inflates its layout and starts a SearchPOIsThread during onCreate, so every creation
 * of the activity runs the place search once.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normevio.resources.ResourceIds.LayoutIds;
import com.normevio.resources.ResourceIds.ViewIds;

public class TestSearchPOIs extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.normevio_testsearchpois);

		/**
		 * API Requests
		 */
		TextView responseView = (TextView) findViewById(ViewIds.response);
		Thread thread = new SearchPOIsThread(this);
		thread.start();
	}

}
