/*
 * Runnable posted to the UI thread after ReviewRefreshThread has replaced the shared reviews list.
 * It redraws the list, resets the list view and hides the progress indicator.
 */
package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

class ReviewRefreshSuccessTask implements Runnable {
    final ReviewRefreshThread loader;

    ReviewRefreshSuccessTask(final ReviewRefreshThread loader) {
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
        // The true flag distinguishes this full reload from the load-more path, which passes
        // false.
        loader.fragment.refreshList(true, loader.fragment.listFormat);
        loader.fragment.resetListView();
        loader.fragment.hideProgress();
        // Cleared only once a refresh has reached the UI, so firstPage stays true after failed or
        // unposted refreshes.
        loader.fragment.firstPage = false;
    }
}
