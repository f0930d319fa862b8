/*
 * Opens the gender picker on the edit-profile fragment when the view is clicked.
 */
package activity.user;

import android.view.View;

/**
 * Gender request click listener
 */
class EditProfileClickListenerC implements View.OnClickListener {
	final EditUserProfileFragment fragment;

	EditProfileClickListenerC(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.showGenderPicker();
	}
}
