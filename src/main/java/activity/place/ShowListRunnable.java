/*
 * UI-thread step after a successful first load: it rebuilds the adapter with true, ends both
 * loading states, shows the list and marks the fragment as loaded.
 */
package activity.place;

import android.view.View;

class ShowListRunnable implements Runnable
{
    final InitialLoadThread loader;

    ShowListRunnable(InitialLoadThread loader)
    {
        this.loader = loader;
    }

    public void run()
    {
        loader.fragment.updateAdapter(true, loader.fragment.displayType);
        loader.fragment.stopListLoading();
        loader.fragment.hideLoading();
        loader.fragment.listView.setVisibility(View.VISIBLE);
        loader.fragment.firstLoad = false;
        loader.fragment.hasLoaded = true;
    }
}
