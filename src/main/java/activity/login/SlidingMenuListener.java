/*
 * Signup-screen button handler that toggles the sliding menu open or closed; a host other than
 * YoSlidingActivity, or no host, ignores the tap.
 */
package activity.login;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuListener implements View.OnClickListener {
	final SignupFragment fragment;

	SlidingMenuListener(SignupFragment signupfragment) {
		fragment = signupfragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity()).toggleMenu();
		}
	}
}
