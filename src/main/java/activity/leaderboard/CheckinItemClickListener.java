/*
 * Opens one leaderboard user's profile when their row is tapped. It casts the hosting activity to
 * MainActivity and passes it the user's username.
 */
package activity.leaderboard;

import activity.MainActivity;

import android.view.View;

import lib.api.model.LeaderboardUser;

class CheckinItemClickListener implements View.OnClickListener {
	final LeaderboardCheckinFragment.CheckinListAdapter owner;
	/**
	 * The user whose row this listener was attached to when the adapter built that row.
	 */
	private final LeaderboardUser checkin;
	
	CheckinItemClickListener(LeaderboardCheckinFragment.CheckinListAdapter owner, LeaderboardUser checkin) {
		this.owner = owner;
		this.checkin = checkin;
	}

	@Override
	public void onClick(View v) {
		((MainActivity) owner.fragment.getActivity()).showUserProfile(checkin.getUsername());
	}
}
