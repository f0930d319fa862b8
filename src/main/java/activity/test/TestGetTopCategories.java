/*
 * Sets the top-categories test layout, looks up its response view and starts a
 * GetTopCategoriesThread with this activity.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normevio.resources.ResourceIds;

public class TestGetTopCategories extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testgettopcategories);

		TextView response = (TextView) findViewById(ResourceIds.ViewIds.response);
		(new GetTopCategoriesThread(this)).start();
	}
}
