/*
 * Handles a tap on the check-in leaderboard's all-time button. It sets all-time mode first, posts
 * the icon change to the UI thread, and then reloads.
 */
package activity.leaderboard;

import android.view.View;

class AllTimeClickListener3 implements View.OnClickListener 
{
	final LeaderboardCheckinListFragment fragment;
	
	AllTimeClickListener3(LeaderboardCheckinListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.allTimeSelected = true;
		if ( fragment.getActivity() != null ) 
		{
			fragment.getActivity().runOnUiThread(new AllTimeClickRunnable(this));
		}
		
        fragment.loadCheckins();
	}
	
}
