/*
 * This is the UI-thread step of an all-time tap. It sets the check-in fragment's category button
 * to image level 1.
 */
package activity.leaderboard;

class AllTimeClickRunnable implements Runnable 
{
	final AllTimeClickListener3 listener;
	
	AllTimeClickRunnable(AllTimeClickListener3 l)
	{
		this.listener = l;
	}
	
	@Override
	public void run()
	{
		listener.fragment.categoryButton.setImageLevel(1);
	}
	
}
