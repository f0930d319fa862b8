/*
 * Click handler owned by the review-like fragment that calls showMenu. It acts only when the host
 * activity exists and is a YoSlidingActivity; otherwise the click does nothing.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.app.Activity;
import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
   final LeaderboardReviewLikeListFragment owner;

	MainMenuClickListener(LeaderboardReviewLikeListFragment leaderboardreviewlikelistfragment) {
		super();
		this.owner = leaderboardreviewlikelistfragment;
	}

	public void onClick(View view) {
		Activity activity = this.owner.getActivity();
		if (activity instanceof YoSlidingActivity) {
			((YoSlidingActivity) this.owner.getActivity()).showMenu();
		}
	}
}
