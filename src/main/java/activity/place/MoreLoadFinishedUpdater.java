/*
 * UI-thread step after a failed next-page load: shows the load error, then stops list loading.
 */
package activity.place;

class MoreLoadFinishedUpdater implements Runnable {
    final PlaceListMoreLoader task;

    MoreLoadFinishedUpdater(PlaceListMoreLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.showLoadError();
        task.fragment.stopListLoading();
    }

}
