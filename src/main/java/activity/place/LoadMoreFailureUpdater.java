package activity.place;

/**
 * A runnable that hides the "load more items" indicator after a failure to load the next chunk of the list of places.
 * 
 */
class LoadMoreFailureUpdater implements Runnable {
	/** A reference to the parent thread. */
	final PlaceLoadMoreThread parent;
	
	/**
	 * Constructs a new runnable.
	 * @param parentThread A reference to the parent thread.
	 */
	LoadMoreFailureUpdater(final PlaceLoadMoreThread parentThread) {
		parent = parentThread;
	}
	
	@Override
	public void run() {
		parent.fragment.showLoadError();
		// Only stops the loading indicator. hideLoading is not called and the fragment is
		// never removed.
		parent.fragment.stopLoading();
	}
}
