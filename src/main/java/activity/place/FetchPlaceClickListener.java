/*
 * Click handler that starts a FetchPlaceThread for the held place summary, so the full place is
 * loaded off the UI thread and then shown.
 */
package activity.place;

import android.view.View;

import lib.api.model.PlaceSummary;

class FetchPlaceClickListener implements View.OnClickListener
{
    final NewsFeedListFragment.NewsFeedDialogFragment fragment;

    private final PlaceSummary placeHolder;

    FetchPlaceClickListener(final NewsFeedListFragment.NewsFeedDialogFragment fragment, final PlaceSummary placeHolder)
    {
        this.fragment = fragment;
        this.placeHolder = placeHolder;
    }

    public void onClick(final View view)
    {
        (new FetchPlaceThread(this, this.placeHolder)).start();
    }
}
