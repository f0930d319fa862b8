/*
 * Posted by PlaceListLoader2 after a failed load; it shows the load error first, then calls
 * stopListLoading on the same fragment.
 */
package activity.place;

/**
 * UI-thread failure callback for {@link PlaceListLoader2}.
 */
class OnLoadFailureRunnable implements Runnable {

    final PlaceListLoader2 task;

    OnLoadFailureRunnable(PlaceListLoader2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.showLoadError();
        task.owner.stopListLoading();
    }
}
