/*
 * Button handler for the double-confirm dialog that only dismisses it, leaving the fragment's
 * pendingTabIndex as it was.
 */
package activity.browsecategory;

import android.content.DialogInterface;

class AddPlaceDismissDialogListener implements DialogInterface.OnClickListener {

	final AddPlaceBrowseCategoryFragment.DoubleConfirmDialog owner;
	
	AddPlaceDismissDialogListener(AddPlaceBrowseCategoryFragment.DoubleConfirmDialog owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.getDialog().dismiss();
	}
}
