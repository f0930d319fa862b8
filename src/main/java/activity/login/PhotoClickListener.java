/*
 * Click handler for the sign-up photo view; it opens the fragment's photo picker dialog.
 */
package activity.login;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

	final SignupFragment signupFragment;

	PhotoClickListener(SignupFragment f) {
		signupFragment = f;
	}

	@Override
	public void onClick(View view) {
		signupFragment.showPhotoPicker();
	}
}
