/*
 * On the UI thread, calls refreshList with false and the list format, stops list loading, sets the
 * loading state, and sets placeId to false on the thread's fragment.
 */
package activity.place;

class ReviewRefreshRunnable implements Runnable {
	final AddNewPlaceLoadThread task;

	ReviewRefreshRunnable(AddNewPlaceLoadThread addNewPlaceLoadThread) {
		this.task = addNewPlaceLoadThread;
	}

	public void run() {
		this.task.fragment.refreshList(false, this.task.fragment.listFormat);
		this.task.fragment.stopListLoading();
		this.task.fragment.setLoadingState();
		this.task.fragment.placeId = false;
	}
}
