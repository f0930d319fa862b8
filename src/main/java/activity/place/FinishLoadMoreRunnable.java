/*
 * UI-thread step posted by LoadMoreThread after a page is appended: it refreshes the adapter with
 * false, then ends list loading.
 */
package activity.place;

class FinishLoadMoreRunnable implements Runnable
{
    final LoadMoreThread loader;

    FinishLoadMoreRunnable(LoadMoreThread loader)
    {
        this.loader = loader;
    }

    public void run()
    {
        loader.fragment.updateAdapter(false, loader.fragment.displayType);
        loader.fragment.stopListLoading();
    }
}
