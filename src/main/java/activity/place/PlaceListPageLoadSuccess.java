package activity.place;

/**
 * {@link Runnable} implementation that provides a callback for the expanding of the
 * {@link PlaceListFragment3.PlaceListAdapter} data items.  Note that this should only be called
 * from the UI thread as it will update the presentation to reflect the changes made to the ListView.
 */
class PlaceListPageLoadSuccess implements Runnable {
    final PlaceListPageLoadThread loader;

    PlaceListPageLoadSuccess(PlaceListPageLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Runs on the UI thread. It passes false where the full-reload callbacks pass true, then
        // resets the list after the appended page.
        loader.fragment.updateAdapter(false, loader.fragment.listFormat);
        loader.fragment.resetListView();
    }
}
