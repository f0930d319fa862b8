/*
 * Dialog button listener that, when a network is available, clears the fragment's
 * awaitingPermission flag and opens a Facebook session with its saved state and status callback.
 */
package activity.place;

import android.content.DialogInterface;

import lib.util.NetworkUtils;

class ConfirmLocationDialogListener implements DialogInterface.OnClickListener {

    ConfirmLocationDialogListener(CheckinFragment.FacebookConnectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, and without a network nothing happens.
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            owner.fragment.awaitingPermission = false;
            CheckinFragment.sessionManager.initSession(owner.fragment, owner.fragment.savedState, owner.fragment.statusCallback);
            CheckinFragment.sessionManager.openSession(owner.fragment, owner.fragment.statusCallback);
        }
    }

    final CheckinFragment.FacebookConnectDialog owner;
}
