/*
 * Runs on the UI thread after a failed next-page load, reporting the error and stopping the list's
 * refresh and load-more indicators.
 */
package activity.place;

class LoadMoreFailRunnable implements Runnable {
    final LoadMoreThread2 loader;

    LoadMoreFailRunnable(LoadMoreThread2 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.owner.showLoadError();
        loader.owner.stopListLoading();
    }
}
