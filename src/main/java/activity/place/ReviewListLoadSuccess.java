package activity.place;

import android.view.View;

/**
 * {@link Runnable} implementation for updating presentation on
 * {@link ReviewListLoadThread} success.  All changes to UI must be
 * performed on the UI thread.
 */
class ReviewListLoadSuccess implements Runnable {
    final ReviewListLoadThread loader;

    ReviewListLoadSuccess(ReviewListLoadThread loader) {
        this.loader = loader;
    }

    /**
     * Runs on the UI thread after a full reload. It rebinds the adapter with true, resets and
     * shows the list, and clears the refreshing flag.
     */
    @Override
    public void run() {
        //show adapter data
        loader.fragment.updateAdapter(true, loader.fragment.listFormat);
        loader.fragment.resetListView();

        loader.fragment.hideLoading();
        //show list view
        loader.fragment.listView.setVisibility(View.VISIBLE);
        loader.fragment.refreshing = false;
        loader.fragment.reloadOnCreate = true;
    }
}
