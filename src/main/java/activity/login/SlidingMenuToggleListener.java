/*
 * Right-button handler for the login screen: toggles the sliding menu, unlike the left button's
 * showMenu, and only when hosted by a YoSlidingActivity.
 */
package activity.login;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuToggleListener implements View.OnClickListener {
	final LoginFragment fragment;

	SlidingMenuToggleListener(LoginFragment loginfragment) {
		fragment = loginfragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity()).toggleMenu();
		}
	}
}
