/*
 * Runnable posted to the UI thread after ReviewLoadMoreThread has appended a page to the shared
 * reviews list. It redraws the list and then resets the list view.
 */
package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

class ReviewLoadMoreSuccessTask implements Runnable {
    final ReviewLoadMoreThread loader;

    ReviewLoadMoreSuccessTask(final ReviewLoadMoreThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (PlaceReviewListFragment.reviews != null && loader.fragment.getActivity() instanceof MainActivity
                && ((MainActivity) loader.fragment.getActivity()).getMapFragment() instanceof MapFragment
                && loader.fragment.placeId != null
                && !loader.fragment.placeId.equals("popular") && !loader.fragment.placeId.equals("trending")) {
            loader.fragment.placeId.equals("keywords");
        }
        // Passes false, whereas ReviewRefreshSuccessTask passes true after a full reload. Unlike
        // that task, this one neither hides progress nor clears firstPage.
        loader.fragment.refreshList(false, loader.fragment.listFormat);
        loader.fragment.resetListView();
    }
}
