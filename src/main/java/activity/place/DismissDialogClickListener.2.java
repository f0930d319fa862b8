package activity.place;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.DoubleConfirmDialog dialogFragment;

    DismissDialogClickListener(final WriteReviewFragment.DoubleConfirmDialog dialogFragment)
    {
        this.dialogFragment = dialogFragment;
    }

    public void onClick(final DialogInterface dialogInterface, final int i)
    {
        // Closes the confirmation dialog without calling submitReview.
        this.dialogFragment.getDialog().dismiss();
    }
}
