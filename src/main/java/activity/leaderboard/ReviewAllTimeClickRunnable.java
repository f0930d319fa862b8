/*
 * UI-thread step of the review all-time tap. It sets the category button to image level 1.
 */
package activity.leaderboard;

class ReviewAllTimeClickRunnable implements Runnable 
{
	final ReviewAllTimeClickListener listener;
	
	ReviewAllTimeClickRunnable(ReviewAllTimeClickListener l)
	{
		this.listener = l;
	}
	
	@Override
	public void run()
	{
		listener.fragment.categoryButton.setImageLevel(1);
	}
	
}
