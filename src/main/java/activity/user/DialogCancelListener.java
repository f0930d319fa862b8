/*
 * Dialog button handler that holds the profile edit fragment but gives the click no effect, so the
 * dialog simply closes.
 */
package activity.user;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final EditUserProfileFragment fragment;
	
	DialogCancelListener(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DO NOTHING IN THIS CASE
	}
}
