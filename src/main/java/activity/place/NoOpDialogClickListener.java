/*
 * Button handler for the Facebook connect dialog whose onClick does nothing, so that button does
 * no work of its own.
 */
package activity.place;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.FacebookConnectDialog permissionFragment;

    NoOpDialogClickListener(final WriteReviewFragment.FacebookConnectDialog permissionFragment)
    {
        this.permissionFragment = permissionFragment;
    }

    public void onClick(final DialogInterface dialog, final int i)
    {
    }
}
