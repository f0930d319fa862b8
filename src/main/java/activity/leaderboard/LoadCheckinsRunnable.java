/*
 * The worker body started by loadCheckins. It shows progress, requests the leaderboard for the
 * current period, and posts the raw response to ParseResultRunnable2 on the UI thread.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LoadCheckinsRunnable implements Runnable {
	final LeaderboardCheckinFragment owner;
	
	LoadCheckinsRunnable(LeaderboardCheckinFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
            owner.showProgress();
            FragmentActivity activity = owner.getActivity();
            // Returns early when the fragment is detached; the finally block still hides progress.
            if(activity == null) {
                return;
            }
            Bundle params = new Bundle();
            // showAllTime is read here on the worker, so the value it holds when the request
            // starts decides the period.
            LeaderboardApi.getInstance().addPeriodParams(params, owner.showAllTime);
            ApiResponse response = LeaderboardApi.getInstance().fetchLeaderboard(activity, false, "photoLikes", params);
            activity.runOnUiThread(new ParseResultRunnable2(this, response, activity));
        } catch(ApiException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return and caught failures, so progress
            // never stays visible.
            owner.hideProgress();
        }
	}
}
