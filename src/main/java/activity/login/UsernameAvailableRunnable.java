/*
 * UI-thread result for a free username: marks the fragment's username as available and clears its
 * error text.
 */
package activity.login;

class UsernameAvailableRunnable implements Runnable {

	final UsernameCheckThread thread;

	UsernameAvailableRunnable(UsernameCheckThread t) {
		thread = t;
	}

	@Override
	public void run() {
		thread.fragment.usernameAvailable = true;
		thread.fragment.usernameErrorText.setText("");
	}

}
