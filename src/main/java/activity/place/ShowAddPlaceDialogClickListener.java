/*
 * Click handler that shows the dialog it was built with; each tap calls show again on the same
 * dialog instance.
 */
package activity.place;

import android.app.Dialog;
import android.view.View;

class ShowAddPlaceDialogClickListener implements View.OnClickListener
{
    private final Dialog dialog;

    final NewsFeedListFragment.NewsFeedDialogFragment fragment;

    ShowAddPlaceDialogClickListener(final NewsFeedListFragment.NewsFeedDialogFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(final View view)
    {
        this.dialog.show();
    }
}
