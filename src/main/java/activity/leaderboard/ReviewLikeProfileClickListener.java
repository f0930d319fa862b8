/*
 * Row click handler for the review-like list. It keeps one row's user and, on click, asks the
 * owning fragment's host, cast to MainActivity, to show that user's profile by username.
 */
package activity.leaderboard;

import activity.MainActivity;

import android.view.View;

import lib.api.model.LeaderboardUser;

class ReviewLikeProfileClickListener implements View.OnClickListener {
	final LeaderboardReviewLikeListFragment.ReviewLikeListAdapter owner;
	private final LeaderboardUser profile;

	ReviewLikeProfileClickListener(LeaderboardReviewLikeListFragment.ReviewLikeListAdapter reviewlikelistadapter, LeaderboardUser leaderboarduser) {
		super();
		this.owner = reviewlikelistadapter;
		this.profile = leaderboarduser;
	}

	public void onClick(View view) {
		((MainActivity) this.owner.owner.getActivity()).showUserProfile(
				this.profile.getUsername());
	}
}
