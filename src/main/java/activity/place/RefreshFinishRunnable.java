/*
 * Runs on the UI thread after a successful feed refresh. It rebuilds the adapter, resets the list
 * and the empty state, then clears loading.
 */
package activity.place;

class RefreshFinishRunnable implements Runnable {
	final NewsFeedRefreshThread thread;

	RefreshFinishRunnable(NewsFeedRefreshThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// 필요한 데이터 로딩을 수행하도록 한다
		thread.fragment.updateAdapter(false, thread.fragment.listFormat);
		thread.fragment.resetListView();
		thread.fragment.updateEmptyState();
		thread.fragment.loading = false;
	}
}
