/*
 * Runs on the UI thread after a failed load: it shows the load error, then tells the fragment its
 * data changed.
 */
package activity.trips;

class LoadFailureTask implements Runnable {
    final FeaturedLoader loader;

    LoadFailureTask(FeaturedLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.showLoadError();
        loader.fragment.onDataChanged();
    }
}
