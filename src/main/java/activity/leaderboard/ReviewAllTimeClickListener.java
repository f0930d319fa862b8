/*
 * Switches the review leaderboard to all time. It sets the flag first so the reload reads it,
 * posts the icon change to the UI thread when attached, and then calls loadReviews.
 */
package activity.leaderboard;

import android.view.View;

class ReviewAllTimeClickListener implements View.OnClickListener 
{
	final LeaderboardReviewLikeListFragment fragment;
	
	ReviewAllTimeClickListener(LeaderboardReviewLikeListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.allTimeSelected = true;
		if ( fragment.getActivity() != null ) 
		{
			fragment.getActivity().runOnUiThread(new ReviewAllTimeClickRunnable(this));
		}
		
        fragment.loadReviews();
	}
	
}
