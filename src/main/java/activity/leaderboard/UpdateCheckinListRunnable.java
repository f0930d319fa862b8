/*
 * UI-thread redraw for the friends path. It empties checkinItemsLayout, then either shows the
 * scroll view with one row per entry in users or hides the scroll view when users is empty.
 */
package activity.leaderboard;

import android.view.View;

class UpdateCheckinListRunnable implements Runnable 
{
	final LeaderboardCheckinListFragment fragment;
	
	UpdateCheckinListRunnable(LeaderboardCheckinListFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void run() 
	{
		fragment.checkinItemsLayout.removeAllViews();
		
		if ( fragment.users.size() > 0 ) 
		{
			fragment.checkinScrollView.setVisibility(View.VISIBLE);

			for ( int i = 0; i < fragment.users.size(); i++ ) 
			{
				// Each row is freshly inflated, because convertView is passed as null.
				View itemView = fragment.adapter.getView(i, null, fragment.checkinItemsLayout);
				fragment.checkinItemsLayout.addView(itemView);
			}
		} 
		else 
		{
			fragment.checkinScrollView.setVisibility(View.GONE);
		}
	}
	
}
