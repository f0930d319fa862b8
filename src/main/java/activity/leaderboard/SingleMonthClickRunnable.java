/*
 * Sets the check-in leaderboard's category button to image level 0, marking single-month mode, on
 * the UI thread.
 */
package activity.leaderboard;

class SingleMonthClickRunnable implements Runnable 
{
	final SingleMonthClickListener2 listener;
	
	SingleMonthClickRunnable(SingleMonthClickListener2 l)
	{
		this.listener = l;
	}
	
	@Override
	public void run()
	{
		listener.fragment.categoryButton.setImageLevel(0);
	} 
	
}
