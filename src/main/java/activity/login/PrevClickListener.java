/*
 * Previous button on the signup form; the tap is routed through the fragment's onBackPressed
 * handling.
 */
package activity.login;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final SignupFragment fragment;

	PrevClickListener(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onBackPressed();
	}
}
