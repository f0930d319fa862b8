/*
 * Checks in the background whether an e-mail address is already registered. run() passes the
 * bundle that SignupFragment.checkEmail filled with the email key to AccountService.exists. It
 * then posts EmailExistedRunnable or EnableEmailRunnable to the UI thread. Any exception is
 * swallowed, and then nothing is posted.
 */
package activity.login;

import android.os.Bundle;

import lib.api.account.AccountService;

class AccountCheckThread extends Thread {
	final SignupFragment fragment;
	private final Bundle args;

	AccountCheckThread(SignupFragment f, Bundle b) {
		fragment = f;
		args = b;
	}

	@Override
	public void run() {
		try {
			// A detached fragment has no activity to post results to, so the check is skipped.
			if (fragment.getActivity() != null) {
				AccountService account = AccountService.getInstance();
				boolean response = account.exists(fragment.getActivity(), args);
				if (response) {
					fragment.getActivity().runOnUiThread(new EmailExistedRunnable(this));
				} else {
					fragment.getActivity().runOnUiThread(
							new EnableEmailRunnable(this));
				}
			}
		} catch (lib.util.ApiException e) {
		} catch (Exception e) {
			// ignore
		}
	}
}
