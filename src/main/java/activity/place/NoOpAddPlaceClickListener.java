/*
 * Click handler whose onClick does nothing, so a tap on the view it is set on has no effect.
 */
package activity.place;

import android.view.View;

class NoOpAddPlaceClickListener implements View.OnClickListener
{
    final NewsFeedListFragment.NewsFeedDialogFragment fragment;

    NoOpAddPlaceClickListener(final NewsFeedListFragment.NewsFeedDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(final View view)
    {

    }
}
