/*
 * Click handler that starts a PlaceFetchThread2 for the held place summary, moving the load off
 * the UI thread. A new thread is started on each tap.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class PlaceLoadClickListener implements View.OnClickListener
{
    final NewsFeedListFragment.NewsFeedDialogFragment fragment;

    private final PlaceSummary placeHolder;

    PlaceLoadClickListener(final NewsFeedListFragment.NewsFeedDialogFragment fragment, final PlaceSummary placeHolder)
    {
        this.fragment = fragment;
        this.placeHolder = placeHolder;
    }

    public void onClick(final View view)
    {
        (new PlaceFetchThread2(this, this.placeHolder)).start();
    }
}
