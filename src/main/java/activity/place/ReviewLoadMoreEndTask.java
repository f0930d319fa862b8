/*
 * Runnable posted to the UI thread when loading the next page of reviews fails. It shows the
 * fragment's load error, then resets its list view.
 */
package activity.place;

class ReviewLoadMoreEndTask implements Runnable {
    final ReviewLoadMoreThread loader;

    ReviewLoadMoreEndTask(final ReviewLoadMoreThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.showLoadError();
        loader.fragment.resetListView();
    }
}
