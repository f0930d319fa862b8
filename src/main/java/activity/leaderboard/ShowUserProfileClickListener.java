/*
 * Row click handler set by CheckinListAdapter.getView. It opens the profile for the row's user by
 * username through the host activity, which must be a MainActivity for the cast to succeed.
 */
package activity.leaderboard;

import activity.MainActivity;

import android.view.View;

import lib.api.model.LeaderboardUser;

class ShowUserProfileClickListener implements View.OnClickListener {

	final LeaderboardCheckinFragment2.CheckinListAdapter adapter;
	private final LeaderboardUser user;

	ShowUserProfileClickListener(
			LeaderboardCheckinFragment2.CheckinListAdapter adapter,
			LeaderboardUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		((MainActivity) adapter.fragment.getActivity()).showUserProfile(
				user.getUsername());
	}

}
