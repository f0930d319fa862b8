package activity.place;

/**
 * {@link Runnable} implementation for updating presentation on
 * {@link NewsFeedLoadThread} success.  All changes to UI must be
 * performed on the UI thread.
 */
class NewsFeedLoadSuccess implements Runnable {
    final NewsFeedLoadThread loader;

    NewsFeedLoadSuccess(NewsFeedLoadThread loader) {
        this.loader = loader;
    }

    /**
     * Runs on the UI thread after a full reload. It rebinds the adapter with true, resets the
     * list, refreshes the empty state and clears the refreshing flag.
     */
    @Override
    public void run() {
        //show adapter data
        loader.fragment.updateAdapter(true, loader.fragment.listFormat);
        loader.fragment.resetListView();

        loader.fragment.updateEmptyState();
        loader.fragment.refreshing = false;
        loader.fragment.reloadOnCreate = true;
    }
}
