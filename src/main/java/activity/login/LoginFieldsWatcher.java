/*
 * Enables the login submit area only while both the email and password fields hold text. It
 * attaches a LoginSubmitClickListener each time the area is enabled.
 */
package activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LoginFieldsWatcher implements TextWatcher {
	final LoginFragment.LoginDialogFragment dialog;
	private final TextView emailInput;
	private final TextView passwordInput;
	private final RelativeLayout submitLayout;

	LoginFieldsWatcher(LoginFragment.LoginDialogFragment dialog1, TextView emailInput1, TextView passwordInput1, RelativeLayout submitLayout1) {
		dialog = dialog1;
		emailInput = emailInput1;
		passwordInput = passwordInput1;
		submitLayout = submitLayout1;
	}

	@Override
	public void afterTextChanged(Editable arg0)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								   int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Both fields are re-read on every change instead of using s, so the result reflects both
		// fields whichever one changed.
		boolean isEmailTyped = false;
		if (emailInput.getText() != null && emailInput.getText().length() > 0)
		{
			isEmailTyped = true;
		}

		boolean isPasswordTyped = false;
		if (passwordInput.getText() != null && passwordInput.getText().length() > 0)
		{
			isPasswordTyped = true;
		}

		if (isEmailTyped && isPasswordTyped)
		{
			submitLayout.setClickable(true);
			submitLayout.setEnabled(true);
			// A new listener replaces the previous one on each qualifying change. Example: email
			// "a" with an empty password disables the area; typing "x" as the password enables it.
			submitLayout.setOnClickListener(new LoginSubmitClickListener(this, emailInput, passwordInput));
		} else
		{
			// The old listener stays attached, but a disabled view delivers no clicks.
			submitLayout.setClickable(false);
			submitLayout.setEnabled(false);
		}
	}
}
