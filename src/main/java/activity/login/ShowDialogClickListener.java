/*
 * Opens the signup fragment's hometown picker when its view is tapped.
 */
package activity.login;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final SignupFragment fragment;

	ShowDialogClickListener(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showHometownPicker();
	}
}
