/*
 * Right-button handler for the check-in leaderboard. It returns the sliding activity to its
 * content view. With any other host, or no host, a tap does nothing.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class CloseSlidingMenuListener implements View.OnClickListener 
{
	final LeaderboardCheckinListFragment fragment;
	
	CloseSlidingMenuListener(LeaderboardCheckinListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) 
	{
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            YoSlidingActivity activity = (YoSlidingActivity) fragment.getActivity();
            activity.showContent();
        }
	}
	
}
