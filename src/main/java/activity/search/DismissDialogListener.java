/*
 * Dialog-button handler that only dismisses the create-place confirmation dialog and leaves the
 * search screen's state unchanged.
 */
package activity.search;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final private SearchPoisFragment.CreatePlaceConfirmDialog owner;

	DismissDialogListener(SearchPoisFragment.CreatePlaceConfirmDialog dialog) {
		this.owner = dialog;

	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.getDialog().dismiss();
	}
}
