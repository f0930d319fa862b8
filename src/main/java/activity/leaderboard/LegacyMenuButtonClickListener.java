/*
 * When LeaderboardFragment's menu button is clicked, opens the host activity's sliding menu; hosts
 * of any other type are ignored.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.view.View;

class LegacyMenuButtonClickListener implements View.OnClickListener {

	final LeaderboardFragment fragment;

	LegacyMenuButtonClickListener(LeaderboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if( fragment.getActivity() instanceof YoSlidingActivity ) {
			((YoSlidingActivity) fragment.getActivity()).showMenu();
		}
	}

}
