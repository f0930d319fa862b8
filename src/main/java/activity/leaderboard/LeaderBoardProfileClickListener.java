/*
 * Row click handler that CheckinAdapter creates for each leaderboard row. It keeps that row's user
 * and asks the host, cast to MainActivity, to show the profile for that user's username.
 */
package activity.leaderboard;

import activity.MainActivity;

import android.view.View;

import lib.api.model.LeaderboardUser;

class LeaderBoardProfileClickListener implements View.OnClickListener {
	final LeaderBoardCheckinFragment.CheckinAdapter owner;
	private final LeaderboardUser profile;
	
	LeaderBoardProfileClickListener(LeaderBoardCheckinFragment.CheckinAdapter checkinadapter, LeaderboardUser leaderboarduser) {
		super();
		this.owner = checkinadapter;
		this.profile = leaderboarduser;
	}

	public void onClick(View view) {
		((MainActivity) this.owner.owner.getActivity()).showUserProfile(
				this.profile.getUsername());
	}
}
