/*
 * Positive-button handler for the double-confirm dialog; it starts the owning fragment's
 * background address load and then dismisses the dialog.
 */
package activity.browsecategory;

import android.content.DialogInterface;

class AddPlaceConfirmDialogListener implements DialogInterface.OnClickListener {

	final AddPlaceBrowseCategoryFragment.DoubleConfirmDialog owner;
	
	AddPlaceConfirmDialogListener(AddPlaceBrowseCategoryFragment.DoubleConfirmDialog owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.loadAddressInBackground();
        owner.getDialog().dismiss();
	}
}
