/*
 * Opens the cover photo picker on the edit-profile fragment when the view is clicked.
 */
package activity.user;

import android.view.View;

/**
 * User Profile set cover photo click listener
 */
class EditProfileClickListenerA implements View.OnClickListener {
	final EditUserProfileFragment fragment;

	EditProfileClickListenerA(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.showCoverPhotoPicker();
	}
}
