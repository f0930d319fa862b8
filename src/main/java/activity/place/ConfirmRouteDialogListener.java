/*
 * Confirm-button handler for the no-review dialog. A logged-in user is taken to the review writing
 * flow and anyone else to login; the dialog is closed either way.
 */
package activity.place;

import activity.MainActivity;

import android.content.DialogInterface;

import lib.util.ConnectedServicesHelper;

class ConfirmRouteDialogListener implements DialogInterface.OnClickListener {

    final PlaceDetailFragment.NoReviewDialogFragment dialog;

    ConfirmRouteDialogListener(PlaceDetailFragment.NoReviewDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (ConnectedServicesHelper.isLoggedIn(dialog.getActivity())) {
            dialog.fragment.startWriteReview(this.dialog.getActivity());
        } else {
            ((MainActivity) dialog.getActivity()).showLogin();
        }
        // Reached after both branches, so the dialog closes whichever screen follows.
        this.dialog.getDialog().dismiss();
    }
}
