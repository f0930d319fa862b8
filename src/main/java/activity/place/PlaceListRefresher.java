package activity.place;

/**
 * A runnable that updates the fragment after a failure to load the list of places.
 * 
 */
class PlaceListRefresher implements Runnable {
	/** A reference to the parent thread. */
	final PlaceLoadThread2 parent;
	/** Whether the fragment is being removed after the failure. */
	private final boolean reload;
	
	/**
	 * Constructs a new runnable.
	 * @param parentThread A reference to the parent thread.
	 * @param toReload Whether the fragment is being removed after the failure
	 */
	PlaceListRefresher(final PlaceLoadThread2 parentThread, final boolean toReload) {
		parent = parentThread;
		reload = toReload;
	}
	
	@Override
	public void run() {
		parent.fragment.showLoadError();
		// While the fragment is being removed, the loading indicator is left as it is. The error
		// and refresh completion are still reported.
		if (!reload) {
			parent.fragment.stopLoading();
		}
		parent.fragment.hideLoading();
	}
}
