/*
 * Next button on the signup form; it advances the signup fragment to its finish step.
 */
package activity.login;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final SignupFragment fragment;

	NextClickListener(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showFinishStep();
	}
}
