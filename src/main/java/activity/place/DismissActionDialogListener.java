/*
 * Cancel-button handler for the no-check-in dialog; it only closes the dialog and leaves the
 * detail fragment untouched.
 */
package activity.place;

import android.content.DialogInterface;

class DismissActionDialogListener implements DialogInterface.OnClickListener{

    final PlaceDetailFragment.NoCheckinDialogFragment dialog;

    DismissActionDialogListener(PlaceDetailFragment.NoCheckinDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.getDialog().dismiss();
    }
}
