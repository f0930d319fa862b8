/*
 * On submit, dismisses the login dialog, posts a task that shows progress, and starts
 * LoginRequestThread with the two fields.
 */
package activity.login;

import android.view.View;
import android.widget.TextView;

class LoginSubmitClickListener implements View.OnClickListener {
	private final TextView emailInput;
	final LoginFieldsWatcher watcher;
	private final TextView passwordInput;

	LoginSubmitClickListener(LoginFieldsWatcher watcher1, TextView emailInput1, TextView passwordInput1) {
		watcher = watcher1;
		emailInput = emailInput1;
		passwordInput = passwordInput1;
	}

	@Override
	public void onClick(View arg0)
	{
		watcher.dialog.getDialog().dismiss();
		// Posting from the UI thread queues the progress display until after this click returns.
		// The request thread later hides it.
		watcher.dialog.getActivity().runOnUiThread(new LoginDialogDismissRunnable(this));
		new LoginRequestThread(this, emailInput, passwordInput).start();
	}
}
