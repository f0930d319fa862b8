/*
 * Posted by PlaceListLoader2 after a page was appended; it re-applies the fragment's current
 * display type with a non-first-load flag, then calls stopListLoading.
 */
package activity.place;

/**
 * UI-thread callback for {@link PlaceListLoader2}.
 */
class OnLoadSuccessRunnable implements Runnable {

    final PlaceListLoader2 task;

    OnLoadSuccessRunnable(PlaceListLoader2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.applyDisplayType(false, task.owner.displayType);
        task.owner.stopListLoading();
    }
}
