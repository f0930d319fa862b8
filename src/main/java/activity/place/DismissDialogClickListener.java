/*
 * Dialog button handler that dismisses the dialog of the fragment it was built with. Both
 * constructors store their argument in the same DialogFragment field.
 */
package activity.place;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final DialogFragment dialogFragment;

	DismissDialogClickListener(
			NewsFeedListFragment.NewsFeedDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	DismissDialogClickListener(final WriteReviewFragment.DoubleConfirmDialog dialogFragment)
	{
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i)
	{
		// getDialog() is read at click time, so this dismisses whatever dialog the fragment holds
		// at that moment.
		this.dialogFragment.getDialog().dismiss();
	}
}
