/*
 * UI-thread step after a bookmark removal: sets the like button's image level to 0.
 */
package activity.place;

class PlaceDetailStatusUpdateRunnable implements Runnable {

	final PlaceDetailStatusThread thread;
	
	PlaceDetailStatusUpdateRunnable(PlaceDetailStatusThread thread) {
		this.thread = thread;
	}
	
	@Override
	public void run() {
		this.thread.fragment.likeButton.setImageLevel(0);
	}
	
}
