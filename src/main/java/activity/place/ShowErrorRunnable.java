package activity.place;

/**
 * UI-thread step after a failed refresh. It shows the error, then redraws the list.
 * After a failed load-more it reports the failure and ends the loading state instead.
 */
class ShowErrorRunnable implements Runnable {
    LoadMoreThread loader;
    NewsFeedRefreshThread thread;

    ShowErrorRunnable(LoadMoreThread loader) {
        this.loader = loader;
    }

    ShowErrorRunnable(NewsFeedRefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread != null) {
            thread.fragment.showLoadError();
            thread.fragment.resetListView();
            return;
        }
        // Reports the failure first, then ends the list loading state.
        loader.fragment.showLoadError();
        loader.fragment.stopListLoading();
    }
}
