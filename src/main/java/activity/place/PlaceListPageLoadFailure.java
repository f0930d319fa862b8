package activity.place;

/**
 * {@link Runnable} implementation that provides a callback for when a paging request for extra data
 * fails.
 */
class PlaceListPageLoadFailure implements Runnable {
    final PlaceListPageLoadThread loader;

    PlaceListPageLoadFailure(PlaceListPageLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Runs on the UI thread. A failed page never changes the shared lists, so only the loading
        // state and list view are reset.
        loader.fragment.hideLoading();
        loader.fragment.resetListView();
    }
}
