/*
 * UI-thread step of a check-in load. It parses the response body as JSON, clears and then replaces
 * the fragment's checkinResponse with the parsed leaderboard, and makes a new adapter. It then
 * appends one freshly built row per entry to checkinListLayout. Any failure, such as a body that
 * is not JSON, is dropped, and the layout stays as loadCheckins left it.
 */
package activity.leaderboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.json.JSONObject;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiResponse;

class LoadCheckinResultRunnable implements Runnable 
{
	final LoadCheckinRunnable loader;
	private final ApiResponse result;
	private final FragmentActivity activity;
	
	LoadCheckinResultRunnable(LoadCheckinRunnable loader, ApiResponse result, FragmentActivity activity)
	{
		this.loader = loader;
		this.result = result;
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		try {
			JSONObject responseJson = new JSONObject(result.getBody());
			if(loader.fragment.checkinResponse != null) {
				loader.fragment.checkinResponse.clear();
			}
			loader.fragment.checkinResponse = LeaderboardApi.getInstance().parseLeaderboard(responseJson);
			
			loader.fragment.adapter = loader.fragment.new CheckinListAdapter(activity);
			for(int i = 0; i < loader.fragment.checkinResponse.size();i++) {
				View itemView = loader.fragment.adapter.getView(i, null,loader.fragment.checkinListLayout);
				loader.fragment.checkinListLayout.addView(itemView);
			}
		} catch (Exception e) {
		}
	}
	
}
