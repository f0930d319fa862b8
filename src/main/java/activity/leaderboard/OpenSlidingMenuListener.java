/*
 * Left-button handler for the check-in leaderboard. It opens the sliding menu when the host is a
 * YoSlidingActivity. With any other host, or none, a tap does nothing.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class OpenSlidingMenuListener implements View.OnClickListener 
{
	final LeaderboardCheckinListFragment fragment;
	
	OpenSlidingMenuListener(LeaderboardCheckinListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			YoSlidingActivity activity = (YoSlidingActivity) fragment.getActivity();
			activity.showMenu();
		}
	}
	
}
