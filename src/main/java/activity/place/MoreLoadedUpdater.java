/*
 * UI-thread step posted after a next page has been appended to the fragment's list; it redraws the
 * list and then ends the list-loading state.
 */
package activity.place;

import activity.MainActivity;
import ui.custom.MapFragment;

class MoreLoadedUpdater implements Runnable {
    final PlaceListMoreLoader task;

    MoreLoadedUpdater(PlaceListMoreLoader task) {
        this.task = task;
    }

    @Override
    public void run() {

        if(task.fragment.sortBy.equals("Time")) {
            if (task.fragment.checkins != null && task.fragment.getActivity() instanceof MainActivity
                    && ((MainActivity) task.fragment.getActivity()).getMapFragment() instanceof MapFragment) {
                if (task.fragment.placeId != null && !task.fragment.placeId.equals("popular") &&
                        !task.fragment.placeId.equals("trending")) {
                    task.fragment.placeId.equals("keywords");
                }
            }
        }else{
            task.fragment.sortBy.equals("Distance");
        }
        // Passes false where the first-page updater passes true, and uses the fragment's current
        // display type.
        task.fragment.refreshList(false, task.fragment.displayType);
        // Runs after the redraw, in the same UI-thread pass.
        task.fragment.stopListLoading();
    }
}
