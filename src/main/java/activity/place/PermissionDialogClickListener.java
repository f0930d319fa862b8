/*
 * Button handler for the Facebook connect dialog that starts a Facebook session only when a
 * network is available. When the device is offline, the click does nothing.
 */
package activity.place;

import android.content.DialogInterface;

import lib.util.NetworkUtils;

class PermissionDialogClickListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.FacebookConnectDialog permissionFragment;

    PermissionDialogClickListener(final WriteReviewFragment.FacebookConnectDialog permissionFragment)
    {
        this.permissionFragment = permissionFragment;
    }

    public void onClick(final DialogInterface dialog, final int i)
    {
        if (NetworkUtils.isNetworkAvailable(this.permissionFragment.getActivity()))
        {
            // Clears the pending flag first, then opens the session from the fragment's saved
            // state and registers the same status callback with the shared helper.
            this.permissionFragment.fragment.pendingRequest = false;
            WriteReviewFragment.facebookHelper.initSession(this.permissionFragment.fragment, this.permissionFragment.fragment.savedState, this.permissionFragment.fragment.statusCallback);
            WriteReviewFragment.facebookHelper.addCallback(this.permissionFragment.fragment.statusCallback);
        }
    }
}
