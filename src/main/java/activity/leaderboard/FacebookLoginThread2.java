/*
 * Background friend lookup started after the session callback opens a session for reading. It
 * sends only the access token, with no count limit, to the search API and passes the response to
 * applyResponse. Progress is shown for the call, and the finally block hides it on every exit
 * path.
 */
package activity.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FacebookLoginThread2 extends Thread 
{
	final LeaderboardCheckinListFragment.CheckinSessionCallback callback;
	private final Session session;
	
	FacebookLoginThread2(LeaderboardCheckinListFragment.CheckinSessionCallback c, Session s)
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
			callback.owner.hideProgress();
		}
	}
	
}
