/*
 * Positive-button handler for the double-confirm dialog. It submits the review through the
 * dialog's owning fragment first and only then dismisses the dialog.
 */
package activity.place;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.DoubleConfirmDialog dialogFragment;

    ConfirmDialogClickListener(final WriteReviewFragment.DoubleConfirmDialog dialogFragment)
    {
        this.dialogFragment = dialogFragment;
    }

    public void onClick(final DialogInterface dialogInterface, final int which)
    {
        this.dialogFragment.fragment.submitReview();
        this.dialogFragment.getDialog().dismiss();
    }
}
