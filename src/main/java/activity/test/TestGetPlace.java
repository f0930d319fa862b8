/*
 * Sets the get-place test layout, looks up its response view and starts a GetPlaceThread with this
 * activity.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normevio.resources.ResourceIds;

public class TestGetPlace extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testgetplace);

		TextView response = (TextView) findViewById(ResourceIds.ViewIds.response);
		(new GetPlaceThread(this)).start();
	}
}
