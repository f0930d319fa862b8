/*
 * Cancel-button handler for the no-review dialog; it only closes the dialog and leaves the detail
 * fragment untouched.
 */
package activity.place;

import android.content.DialogInterface;

class DismissRouteDialogListener implements DialogInterface.OnClickListener{

    final PlaceDetailFragment.NoReviewDialogFragment dialog;

    DismissRouteDialogListener(PlaceDetailFragment.NoReviewDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.getDialog().dismiss();
    }
}
