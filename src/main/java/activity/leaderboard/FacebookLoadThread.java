/*
 * Background thread started by the check-in fragment's session callback when a session is already
 * open. It sends the access token and a limit of 20 to the search API's Facebook friend lookup,
 * then hands the response to applyResponse. Progress stays visible for the whole run.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FacebookLoadThread extends Thread 
{
	final LeaderboardCheckinListFragment.CheckinSessionCallback callback;
	private final Session session;
	
	FacebookLoadThread(LeaderboardCheckinListFragment.CheckinSessionCallback c, Session s)
	{
		this.callback = c;
		this.session = s;
	}
	
	@Override
	public void run()
	{
		callback.owner.showProgress();
		FragmentActivity fmcActivity = callback.owner.getActivity();
		
		Bundle bundle = new Bundle();
		bundle.putString("authToken", session.getAccessToken());
		bundle.putString("max", String.valueOf(20));
		
		try 
		{
			final ApiResponse response = SearchApi.getInstance().findFacebookFriends(fmcActivity, true, bundle);
			callback.owner.applyResponse(response);
		} 
		catch (ApiException ae) 
		{
			return;
		} 
		catch (Exception e) 
		{
			return;
		}
		finally
		{
			// This runs on every exit, including the early returns after an exception, so progress
			// never stays visible.
			callback.owner.hideProgress();
		}
	}
	
}
