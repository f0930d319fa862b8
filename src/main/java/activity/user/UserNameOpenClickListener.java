/*
 * Click handler on a leaderboard entry that opens that user's profile through
 * MainActivity.showUserProfile; a host activity of another type throws ClassCastException.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

import lib.api.model.LeaderboardUser;

class UserNameOpenClickListener implements View.OnClickListener {

	final BadgeAwardListFragment.LeaderboardAdapter holder;

    private final LeaderboardUser user;

	UserNameOpenClickListener(BadgeAwardListFragment.LeaderboardAdapter holder, LeaderboardUser user) {
		this.holder = holder;
		this.user = user;
	}

	@Override
	public void onClick(View arg0) {
        final MainActivity activity = (MainActivity) holder.fragment.getActivity();
		activity.showUserProfile(user.getUsername());
	}
}
