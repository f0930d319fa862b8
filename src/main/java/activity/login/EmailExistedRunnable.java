/*
 * Runs against the fragment held by an AccountCheckThread, clearing its termsAccepted flag and
 * showing the email-existed error string in its email error text.
 */
package activity.login;

import com.taiwanyo.places.android.R;

class EmailExistedRunnable implements Runnable {
	
	final AccountCheckThread owner;
	
	EmailExistedRunnable(AccountCheckThread accountCheckThread) {
		this.owner = accountCheckThread;
	}
	
	public void run() {
		owner.fragment.termsAccepted = false;
		owner.fragment.emailErrorText.setText(owner.fragment.getResources().getString(R.string.str_email_existed));	
	}
}
