/*
 * Background username lookup started by SignupFragment.checkUsername. AccountService.exists gets
 * the bundle holding the username key. The taken or available runnable is then posted to the UI
 * thread. Exceptions are swallowed, leaving usernameAvailable unchanged.
 */
package activity.login;

import android.os.Bundle;

import lib.api.account.AccountService;

class UsernameCheckThread extends Thread {
	final SignupFragment fragment;
	private final Bundle args;

	UsernameCheckThread(SignupFragment f, Bundle b) {
		fragment = f;
		args = b;
	}

	@Override
	public void run() {

		try {
			if (fragment.getActivity() != null) {
				AccountService account = AccountService.getInstance();
				boolean response = account.exists(fragment.getActivity(), args);
				if (response) {
					fragment.getActivity().runOnUiThread(new UsernameTakenRunnable(this));
				} else {
					fragment.getActivity().runOnUiThread(new UsernameAvailableRunnable(this));
				}
			}
		} catch (lib.util.ApiException e) {
		} catch (Exception e) {
			// ignore
		}
	}
}
