package activity.place;

/**
 * UI-thread end of a failed refresh. The list view is reset only when the fragment is not being
 * removed.
 */
class ReviewRefreshEndTask implements Runnable {
    final ReviewRefreshThread loader;
    private final boolean removeFragment;

    ReviewRefreshEndTask(final ReviewRefreshThread loader, final boolean removeFragment) {
        this.loader = loader;
        this.removeFragment = removeFragment;
    }

    @Override
    public void run() {
        loader.fragment.onLoadFailed();
        if (!removeFragment) {
            loader.fragment.resetListView();
        }
        loader.fragment.onRefreshComplete();
    }
}
