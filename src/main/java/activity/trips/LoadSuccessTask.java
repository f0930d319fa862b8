/*
 * Runs on the UI thread after a successful load: it rebuilds the place list with false, then
 * signals the data change.
 */
package activity.trips;

class LoadSuccessTask implements Runnable {
    final FeaturedLoader loader;

    LoadSuccessTask(FeaturedLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.populatePlaceList(false);
        loader.fragment.onDataChanged();
    }
}
