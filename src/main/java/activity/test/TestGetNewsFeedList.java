/*
 * Sets the news feed test layout, looks up its response view and starts a GetNewsFeedListThread
 * with this activity.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normevio.resources.ResourceIds;

public class TestGetNewsFeedList extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testgetnewsfeedlist);
		TextView response = (TextView) findViewById(ResourceIds.ViewIds.response);
		(new GetNewsFeedListThread(this)).start();
	}
}
