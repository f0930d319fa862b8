/*
 * Reuses the get-place test layout, looks up its response view and starts a
 * GetPlaceByKeywordsThread with this activity.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normevio.resources.ResourceIds;

public class TestGetPlaceByKeywords extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testgetplace);

		TextView response = (TextView) findViewById(ResourceIds.ViewIds.response);
		(new GetPlaceByKeywordsThread(this)).start();
	}
}
