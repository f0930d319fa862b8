/*
 * The opposite of the email-existed case: it sets the fragment's termsAccepted flag to true and
 * empties its email error text.
 */
package activity.login;

class EnableEmailRunnable implements Runnable {
	
	final AccountCheckThread owner;
	
	EnableEmailRunnable(AccountCheckThread accountCheckThread) {
		this.owner = accountCheckThread;
	}
	
	public void run() {
		owner.fragment.termsAccepted = true;
		owner.fragment.emailErrorText.setText("");
	}
}
