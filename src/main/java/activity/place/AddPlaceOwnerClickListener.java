/*
 * Click handler that opens the profile of the user who owns the given place summary. It reaches
 * the hosting MainActivity through the outer fragment held by the dialog fragment.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.PlaceSummary;

class AddPlaceOwnerClickListener implements View.OnClickListener
{
    final NewsFeedListFragment.NewsFeedDialogFragment fragment;

    private final PlaceSummary placeHolder;

    AddPlaceOwnerClickListener(final NewsFeedListFragment.NewsFeedDialogFragment fragment, final PlaceSummary placeHolder)
    {
        this.fragment = fragment;
        this.placeHolder = placeHolder;
    }

    /**
     * The activity is cast to MainActivity, so the fragment must be attached to one.
     */
    public void onClick(final View view)
    {
        ((MainActivity)this.fragment.fragment.getActivity()).showUserProfile(placeHolder.getOwner().getUsername());
    }
}
