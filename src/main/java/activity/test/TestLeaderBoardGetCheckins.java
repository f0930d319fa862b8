/*
 * Sets the leaderboard layout and starts a LeaderBoardGetCheckinsThread. The this-month view is
 * passed before the all-time view, so swapping the arguments would swap where the two results
 * appear.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normevio.resources.ResourceIds;

public class TestLeaderBoardGetCheckins extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testleaderboardgetcheckins);

		TextView allTime = (TextView) findViewById(ResourceIds.ViewIds.allTimeResult);
		TextView thisMonth = (TextView) findViewById(ResourceIds.ViewIds.thisMonthResult);
		(new LeaderBoardGetCheckinsThread(this,thisMonth,allTime)).start();
	}
}
