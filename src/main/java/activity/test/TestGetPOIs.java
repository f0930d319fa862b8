/*
 * Sets the points-of-interest test layout, looks up its response view and starts a GetPOIsThread
 * with this activity.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normevio.resources.ResourceIds;

public class TestGetPOIs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testgetpois);

		TextView response = (TextView) findViewById(ResourceIds.ViewIds.response);
		(new GetPOIsThread(this)).start();
	}
}
