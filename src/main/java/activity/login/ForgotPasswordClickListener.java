/*
 * Handles the forgot-password tap. An empty email field shows an explanatory result dialog at
 * once; otherwise a ForgotPasswordRequestThread sends the reset request.
 */
package activity.login;

import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

class ForgotPasswordClickListener implements View.OnClickListener {
	private final TextView emailInput;
	final LoginFragment.LoginDialogFragment dialog;

	ForgotPasswordClickListener(LoginFragment.LoginDialogFragment dialog1, TextView emailInput1) {
		dialog = dialog1;
		emailInput = emailInput1;
	}

	@Override
	public void onClick(View v)
	{
		if (emailInput.getText().length() < 1)
		{
			// The shared results list is cleared first so the dialog shows just this one entry,
			// with a title, a message and an empty image.
			dialog.loginFragment.results.clear();
			HashMap<String , String> item = new HashMap<>();
			item.put("title", dialog.getString(R.string.str_forgotpassword));
			item.put("message", dialog.getString(R.string.str_forgot_password_empty));
			item.put("image", "");
			dialog.loginFragment.results.add(item);
			dialog.loginFragment.showResultDialog(dialog.loginFragment.results);
		} else
		{
			new ForgotPasswordRequestThread(this, emailInput).start();
		}
	}
}
