/*
 * Click handler that opens the profile edit fragment's user photo picker.
 */
package activity.user;

import android.view.View;

class EditProfileActionClickListener implements View.OnClickListener {

	final EditUserProfileFragment fragment;
	
	EditProfileActionClickListener(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		fragment.showUserPhotoPicker();
	}
}
