/*
 * Runs on the UI thread after PlaceListLoader3 fails to fetch or parse a page: shows the load
 * error, then ends the list's loading state.
 */
package activity.place;

class LoadFailureRunnable implements Runnable {
    final PlaceListLoader3 loader;

    LoadFailureRunnable(PlaceListLoader3 placeListLoader3) {
        this.loader = placeListLoader3;
    }

    @Override
    public void run() {
        this.loader.fragment.showLoadError();
        this.loader.fragment.stopListLoading();
    }
}
