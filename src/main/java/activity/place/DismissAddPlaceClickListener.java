/*
 * Click handler that closes the dialog it was built with whenever the view it is set on is tapped.
 */
package activity.place;

import android.app.Dialog;
import android.view.View;

class DismissAddPlaceClickListener implements View.OnClickListener
{
    final NewsFeedListFragment.NewsFeedDialogFragment fragment;

    private final Dialog dialog;

    DismissAddPlaceClickListener(final NewsFeedListFragment.NewsFeedDialogFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(final View view)
    {
        this.dialog.dismiss();
    }
}
