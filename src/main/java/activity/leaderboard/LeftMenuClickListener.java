/*
 * Opens the primary sliding menu when the menu fragment's left header button is tapped. It does
 * nothing if the activity is not a YoSlidingActivity.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class LeftMenuClickListener implements View.OnClickListener {
	final LeaderboardMenuFragment owner;
	
	LeftMenuClickListener(LeaderboardMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) owner.getActivity()).showMenu();
		}
	}
}
