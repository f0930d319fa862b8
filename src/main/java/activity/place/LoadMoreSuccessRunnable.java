/*
 * Applies a successful next-page load on the UI thread. It refreshes the list adapter without
 * recreating it, then stops the list's loading indicators. LoadMoreThread2 posts it only while the
 * fragment is attached, resumed and not leaving.
 */
package activity.place;

import activity.MainActivity;

import ui.custom.MapFragment;

class LoadMoreSuccessRunnable implements Runnable {
    final LoadMoreThread2 loader;

    LoadMoreSuccessRunnable(LoadMoreThread2 loader) {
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

                loader.owner.refreshAdapter(false, loader.owner.listFormat);
                refreshed = true;
            }
        }

        // Reached when checkins is null or the condition above failed, so refreshAdapter(false,
        // ...) runs exactly once on every run; refreshAdapter itself does nothing while checkins
        // is null.
        if (!refreshed) {
            loader.owner.refreshAdapter(false, loader.owner.listFormat);
        }

        loader.owner.stopListLoading();
    }
}
