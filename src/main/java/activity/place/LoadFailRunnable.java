/*
 * Runs on the UI thread after LoadPlaceCheckinsThread fails. It reports the error and clears the
 * loading indicators.
 */
package activity.place;

class LoadFailRunnable implements Runnable {
    private final boolean clearExisting;
    final LoadPlaceCheckinsThread loader;

    LoadFailRunnable(LoadPlaceCheckinsThread loader, boolean clearExisting) {
        this.loader = loader;
        this.clearExisting = clearExisting;
    }

    @Override
    public void run() {
        loader.owner.showLoadError();
        // On a reload (clearExisting false) the pull-to-refresh header is active and has to be
        // stopped; on a first load only the full-screen loading indicator was shown.
        if (!clearExisting) {
            // not first load
            loader.owner.stopListLoading();
        }
        loader.owner.hideLoading();
    }
}
