/*
 * Runs on the UI thread with a fetched response. It parses the body into the fragment's
 * checkinList, makes a new adapter, and appends one freshly built row per user to
 * checkinListLayout.
 */
package activity.leaderboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiResponse;

import org.json.JSONObject;

class ParseResultRunnable2 implements Runnable {
	final LoadCheckinsRunnable owner;
	private final ApiResponse response;
	private final FragmentActivity activity;
	
	ParseResultRunnable2(LoadCheckinsRunnable owner, ApiResponse response, FragmentActivity activity) {
		this.owner = owner;
		this.response = response;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any failure, including a body that is not JSON, ends the run with no message. If it
		// happens before the old list is replaced, checkinList keeps the previous board.
		try {
            JSONObject json = new JSONObject(response.getBody());
            if(owner.owner.checkinList != null) {
                // The old list is emptied before it is replaced, so any code still holding that
                // reference sees no users.
                owner.owner.checkinList.clear();
            }
            owner.owner.checkinList = LeaderboardApi.getInstance().parseLeaderboard(json);
            owner.owner.adapter = owner.owner.new CheckinListAdapter(activity);

            // Rows are appended, not swapped in. loadCheckins already cleared the layout before
            // the fetch started.
            for(int i = 0; i < owner.owner.checkinList.size(); i++) {
                View view = owner.owner.adapter.getView(i, null, owner.owner.checkinListLayout);
                owner.owner.checkinListLayout.addView(view);
            }
        } catch(Exception e) {
            
        }
	}
}
