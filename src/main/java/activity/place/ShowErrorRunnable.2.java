package activity.place;

/**
 * UI-thread step after a failed refresh. It shows the error, then redraws the list.
 */
class ShowErrorRunnable implements Runnable {
	final NewsFeedRefreshThread thread;

	ShowErrorRunnable(NewsFeedRefreshThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.fragment.showError();
		thread.fragment.refreshAdapter();
	}
}
