package activity.place;

/**
 * {@link Runnable} implementation for updating the presentation after a failure to load data from
 * the server.
 */
class NewsFeedLoadFailure implements Runnable {
    final NewsFeedLoadThread loader;

    private final boolean popBackOnFinish;

    NewsFeedLoadFailure(NewsFeedLoadThread loader, boolean popBackOnFinish) {
        this.loader = loader;
        this.popBackOnFinish = popBackOnFinish;
    }

    @Override
    public void run() {
        loader.fragment.hideLoading();
        // The list is not reset when the fragment is being popped. The empty state is refreshed
        // either way.
        if (!popBackOnFinish) {
            loader.fragment.resetListView();
        }
        loader.fragment.updateEmptyState();
    }
}
