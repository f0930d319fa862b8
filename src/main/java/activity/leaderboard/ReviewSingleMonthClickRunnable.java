/*
 * Resets the review leaderboard's category button to image level 0, the single-month look, on the
 * UI thread.
 */
package activity.leaderboard;

class ReviewSingleMonthClickRunnable implements Runnable 
{
	final ReviewSingleMonthClickListener listener;
	
	ReviewSingleMonthClickRunnable(ReviewSingleMonthClickListener l)
	{
		this.listener = l;
	}
	
	@Override
	public void run()
	{
		listener.fragment.categoryButton.setImageLevel(0);
	} 
	
}
