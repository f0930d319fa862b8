/*
 * Confirm-button handler for the no-check-in dialog. A logged-in user is taken to the check-in
 * writing flow and anyone else to login; the dialog is closed either way.
 */
package activity.place;

import activity.MainActivity;

import android.content.DialogInterface;

import lib.util.ConnectedServicesHelper;

class ConfirmActionDialogListener implements DialogInterface.OnClickListener {

    final PlaceDetailFragment.NoCheckinDialogFragment dialog;

    ConfirmActionDialogListener(PlaceDetailFragment.NoCheckinDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (ConnectedServicesHelper.isLoggedIn(dialog.getActivity())) {
            dialog.fragment.startWriteCheckin(this.dialog.getActivity());
        } else {
            ((MainActivity) dialog.getActivity()).showLogin();
        }
        // Reached after both branches, so the dialog closes whichever screen follows.
        this.dialog.getDialog().dismiss();
    }
}
