/*
 * Runs on the UI thread after PlaceListLoader3 appends a page: rebuilds the adapter in the
 * fragment's current listFormat, then ends the loading state.
 */
package activity.place;

class LoadSuccessRunnable2 implements Runnable {
    final PlaceListLoader3 loader;

    LoadSuccessRunnable2(PlaceListLoader3 placeListLoader3) {
        this.loader = placeListLoader3;
    }

    @Override
    public void run() {
        this.loader.fragment.updateAdapter(false, this.loader.fragment.listFormat);
        this.loader.fragment.stopListLoading();
    }
}
