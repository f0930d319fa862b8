/*
 * UI-thread step posted after the first page is loaded: it calls refreshList with true and the
 * current display type, stops list loading, shows the list, hides the loading view and updates the
 * first-page flags.
 */
package activity.place;

import android.view.View;

import activity.MainActivity;
import ui.custom.MapFragment;

class PlaceListLoadedUpdater implements Runnable {
    final PlaceListLoader task;

    PlaceListLoadedUpdater(PlaceListLoader task) {
        this.task = task;
    }

    @Override
    public void run() {

        if (!task.fragment.sortBy.equals("Time") && task.fragment.sortBy.equals("Distance")
                && task.fragment.places != null && task.fragment.getActivity() instanceof MainActivity
                && ((MainActivity) task.fragment.getActivity()).getMapFragment() instanceof MapFragment
                && task.fragment.placeId != null && !task.fragment.placeId.equals("popular")
                && !task.fragment.placeId.equals("trending")) {
            task.fragment.placeId.equals("keywords");
        }
        task.fragment.refreshList(true, task.fragment.displayType);
        task.fragment.stopListLoading();
        task.fragment.listView.setVisibility(View.VISIBLE);
        task.fragment.hideLoading();
        // The flags are set last; when the page came back empty, the loader posts the no-data step
        // after this one, so that step runs next and hides the list again.
        task.fragment.loadingFirstPage = false;
        task.fragment.restoreList = true;


    }
}
