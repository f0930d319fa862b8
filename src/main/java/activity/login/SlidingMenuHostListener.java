/*
 * Left-button handler for the login screen: opens the sliding menu when the host is a
 * YoSlidingActivity; with any other host, or none, the tap does nothing.
 */
package activity.login;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuHostListener implements View.OnClickListener {
	final LoginFragment fragment;

	SlidingMenuHostListener(LoginFragment loginfragment) {
		fragment = loginfragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity()).showMenu();
		}
	}
}
