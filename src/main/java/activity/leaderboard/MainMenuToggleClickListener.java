/*
 * Click handler owned by the review-like fragment that calls toggleMenu on the host. It acts only
 * when the host activity exists and is a YoSlidingActivity; a null or other host leaves the click
 * with no effect.
 */
package activity.leaderboard;

import activity.YoSlidingActivity;

import android.app.Activity;
import android.view.View;

class MainMenuToggleClickListener implements View.OnClickListener {
	final LeaderboardReviewLikeListFragment owner;

	MainMenuToggleClickListener(LeaderboardReviewLikeListFragment leaderboardreviewlikelistfragment) {
		super();
		this.owner = leaderboardreviewlikelistfragment;
	}

	public void onClick(View view) {
		Activity activity = this.owner.getActivity();
		if (activity instanceof YoSlidingActivity) {
			((YoSlidingActivity) this.owner.getActivity())
					.toggleMenu();
		}
	}
}
