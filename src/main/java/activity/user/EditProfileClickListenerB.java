/*
 * Opens the birthday date picker on the edit-profile fragment when the view is clicked.
 */
package activity.user;

import android.view.View;

/**
 * Birthday request click listener
 */
class EditProfileClickListenerB implements View.OnClickListener {
	final EditUserProfileFragment fragment;

	EditProfileClickListenerB(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.showDatePicker();
	}
}
