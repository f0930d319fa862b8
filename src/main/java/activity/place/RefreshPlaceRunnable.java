/*
 * Runs when a PlaceListLoadThread finishes: shows its loaded places, hides progress, signals that
 * the list is loaded, then clears the loading flag.
 */
package activity.place;

class RefreshPlaceRunnable implements Runnable {

    final PlaceListLoadThread task;

    RefreshPlaceRunnable(PlaceListLoadThread task) {
        this.task = task;
    }

    public void run() {
        task.fragment.updateList(true, task.fragment.places);
        task.fragment.hideProgress();
        task.fragment.onListLoaded();
        task.fragment.loading = false;
    }
}
