/*
 * Handles a single-month tap on the check-in leaderboard. It clears allTimeSelected before
 * loadCheckins reads it and posts the icon reset when an activity is attached.
 */
package activity.leaderboard;

import android.view.View;

class SingleMonthClickListener2 implements View.OnClickListener 
{
	final LeaderboardCheckinListFragment fragment;
	
	SingleMonthClickListener2(LeaderboardCheckinListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.allTimeSelected = false;
		if ( fragment.getActivity() != null ) 
		{
			fragment.getActivity().runOnUiThread(new SingleMonthClickRunnable(this));
		}
		
		fragment.loadCheckins();
	}
	
}
