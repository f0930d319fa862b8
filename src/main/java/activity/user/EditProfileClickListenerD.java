/*
 * Opens the hometown picker on the edit-profile fragment when the view is clicked.
 */
package activity.user;

import android.view.View;

/**
 * Home town request click listener
 */
class EditProfileClickListenerD implements View.OnClickListener {
	final EditUserProfileFragment fragment;

	EditProfileClickListenerD(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.showHometownPicker();
	}
}
