/*
 * Opens the primary sliding menu when the checkin fragment's left header button is tapped. The
 * instanceof test also skips the call when there is no activity.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class CheckinLeftMenuClickListener implements View.OnClickListener {
	final LeaderboardCheckinFragment owner;
	
	CheckinLeftMenuClickListener(LeaderboardCheckinFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) owner.getActivity()).showMenu();
		}
	}
}
