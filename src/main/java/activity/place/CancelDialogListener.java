/*
 * Click listener for a button of the Facebook connect dialog; its handler takes no action, and
 * only the owner dialog is kept.
 */
package activity.place;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    CancelDialogListener(CheckinFragment.FacebookConnectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    final CheckinFragment.FacebookConnectDialog owner;
}
