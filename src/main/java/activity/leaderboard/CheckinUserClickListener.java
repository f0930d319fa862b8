/*
 * Opens the profile of one leaderboard user when that user's row is tapped. It reaches the host
 * activity through the fragment that owns the adapter.
 */
package activity.leaderboard;

import activity.MainActivity;

import android.view.View;

import lib.api.model.LeaderboardUser;

class CheckinUserClickListener implements View.OnClickListener 
{
	final LeaderboardCheckinListFragment.CheckinListAdapter adapterHolder;
	private final LeaderboardUser user;
	
	CheckinUserClickListener(LeaderboardCheckinListFragment.CheckinListAdapter a, LeaderboardUser u)
	{
		this.adapterHolder = a;
		this.user = u;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The activity is read at tap time, not when the row was built. The cast requires the host
		// to be a MainActivity.
		MainActivity activity = (MainActivity) adapterHolder.owner.getActivity();
		activity.showUserProfile(user.getUsername());
	}
	
}
