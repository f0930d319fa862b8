/*
 * UI-thread result for a taken username: shows the str_username_existed message and clears
 * usernameAvailable, so isAccountInfoValid fails until a free name is confirmed.
 */
package activity.login;

import com.taiwanyo.places.android.R;

class UsernameTakenRunnable implements Runnable {

	final UsernameCheckThread thread;

	UsernameTakenRunnable(UsernameCheckThread t) {
		thread = t;
	}

	@Override
	public void run() {
		thread.fragment.usernameErrorText.setText(thread.fragment
				.getResources()
				.getString(R.string.str_username_existed));
		thread.fragment.usernameAvailable = false;
	}

}
