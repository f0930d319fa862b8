/*
 * Dialog button handler for PickerActivity that finishes the activity with its result when it was
 * built with refreshOnConfirm set to true.
 */
package activity.place;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	final PickerActivity activity;
	private final boolean refreshOnConfirm;
	DialogConfirmListener(PickerActivity activity, boolean refreshOnConfirm) {
		this.activity = activity;
		this.refreshOnConfirm = refreshOnConfirm;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface,
			final int button) {
		// The pressed button is not checked, so any button finishes the activity when the flag is
		// set; otherwise the click does nothing here.
		if (refreshOnConfirm) {
			activity.finishWithResult();
		}
	}
}
