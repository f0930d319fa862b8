/*
 * Switches the review leaderboard back to single month. It clears allTimeSelected before
 * loadReviews runs and, when attached, posts the icon reset to the UI thread.
 */
package activity.leaderboard;

import android.view.View;

class ReviewSingleMonthClickListener implements View.OnClickListener 
{
	final LeaderboardReviewLikeListFragment fragment;
	
	ReviewSingleMonthClickListener(LeaderboardReviewLikeListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.allTimeSelected = false;
		if ( fragment.getActivity() != null ) 
		{
			fragment.getActivity().runOnUiThread(new ReviewSingleMonthClickRunnable(this));
		}
		
		fragment.loadReviews();
	}
	
}
