/*
 * UI-thread step for AddNewPlaceLoadThread: refreshes its fragment's view, then resets the form,
 * in that order.
 */
package activity.place;

class ResetRunnable implements Runnable {

	final AddNewPlaceLoadThread owner;

	ResetRunnable(AddNewPlaceLoadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.refreshView();
        owner.fragment.resetForm();
	}
}
