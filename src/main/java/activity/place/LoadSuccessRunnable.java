/*
 * Applies a successful first-page load on the UI thread. It recreates the list adapter, clears
 * both the list's loading indicators and the full-screen loading indicator, and marks the first
 * page as done.
 */
package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

class LoadSuccessRunnable implements Runnable {
    final LoadPlaceCheckinsThread loader;

    LoadSuccessRunnable(LoadPlaceCheckinsThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean refreshed = false;

        if (PlaceCheckinListFragment.checkins != null) {
            // Matches when the host is not a MainActivity whose map fragment is a MapFragment, or
            // when listType is null or is none of popular, trending and keywords.
            if (!(loader.owner.getActivity() instanceof MainActivity)
                    || !(((MainActivity) loader.owner.getActivity()).getMapFragment() instanceof MapFragment)
                    || loader.owner.listType == null
                    || (!loader.owner.listType.equals("popular")
                    && !loader.owner.listType
                    .equals("trending") && !loader.owner.listType
                    .equals("keywords"))) {

                loader.owner.refreshAdapter(true, loader.owner.listFormat);
                refreshed = true;
            }
        }

        // Reached when checkins is null or the condition above failed, so refreshAdapter(true,
        // ...) runs exactly once on every run; refreshAdapter does nothing while checkins is null.
        if (!refreshed) {
            loader.owner.refreshAdapter(true, loader.owner.listFormat);
        }

        loader.owner.stopListLoading();
        loader.owner.hideLoading();
        // After this, a back press returns false and a later resume no longer removes the
        // fragment.
        loader.owner.firstPage = false;
    }
}
