/*
 * Sets the category button, reached through its ReloadClickListener owner, back to image level 0.
 */
package activity.leaderboard;

class ProgressLevelResetter implements Runnable {
	final ReloadClickListener owner;
	
	ProgressLevelResetter(ReloadClickListener reloadclicklistener) {
		super();
		this.owner = reloadclicklistener;
	}

	public void run() {
		this.owner.owner.categoryButton.setImageLevel(0);
	}
}
