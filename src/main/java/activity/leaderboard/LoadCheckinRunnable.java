/*
 * Worker-thread half of loadCheckins. With the fragment attached, it fetches the "reports"
 * leaderboard for the period given by allTimeSelected, then posts the response to
 * LoadCheckinResultRunnable on the UI thread.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LoadCheckinRunnable implements Runnable 
{
	final LeaderboardCheckinListFragment fragment;
	
	LoadCheckinRunnable(LeaderboardCheckinListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void run()
	{
		try
		{
			fragment.showProgress();
			
			FragmentActivity activity = fragment.getActivity();
			// If the fragment is detached, nothing is fetched, but the finally block still hides
			// progress.
			if (activity == null)
			{
				return;
			}
			
			Bundle bundle = new Bundle();
			LeaderboardApi.getInstance().addPeriodParams(bundle, fragment.allTimeSelected);
			
			final ApiResponse response = LeaderboardApi.getInstance().fetchLeaderboard(activity, false, "reports", bundle);
			activity.runOnUiThread(new LoadCheckinResultRunnable(this, response, activity));
		} 
		catch (ApiException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally
		{
			// Runs on every exit. It can run before the posted UI step has built any rows.
			fragment.hideProgress();
		}
	}
	
}
