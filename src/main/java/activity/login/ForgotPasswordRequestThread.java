/*
 * Background worker that asks AuthManager for a password reset, using the typed email as the
 * identifier. It reports the outcome through LoginFragment's shared results list and
 * showResultDialog. A success response and a failure response each replace the list with one entry
 * carrying a different message. A thrown error is handed instead to
 * ForgotPasswordUnknownErrorRunnable on the UI thread.
 */
package activity.login;

import android.os.Bundle;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.ApiError;
import lib.api.auth.AuthManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

class ForgotPasswordRequestThread extends Thread {
	private final TextView emailInput;
	final ForgotPasswordClickListener listener;

	ForgotPasswordRequestThread(ForgotPasswordClickListener listener1, TextView emailInput1) {
		listener = listener1;
		emailInput = emailInput1;
	}

	@Override
	public void run()
	{
		boolean isFail = false;
		try
		{
			Bundle args = new Bundle();
			// The raw field text is sent unchanged, so leading or trailing spaces reach the
			// server. The click listener only guarantees that the text is non-empty.
			args.putString("identifier", emailInput.getText().toString());
			ApiResponse result = AuthManager.getInstance().requestPasswordReset(listener.dialog.getActivity(), args);
			if (result.isSuccess())
			{
				listener.dialog.loginFragment.results.clear();
				HashMap<String, String> item = new HashMap<>();
				item.put("title", listener.dialog.getString(R.string.str_forgotpassword));
				item.put("message", listener.dialog.getString(R.string.str_forgot_password_sent));
				item.put("image", "");
				listener.dialog.loginFragment.results.add(item);
				listener.dialog.loginFragment.showResultDialog(listener.dialog.loginFragment.results);
			} else
			{
				listener.dialog.loginFragment.results.clear();
				HashMap<String, String> item = new HashMap<>();
				item.put("title", listener.dialog.getString(R.string.str_forgotpassword));
				item.put("message", listener.dialog.getString(R.string.str_forgot_password_error));
				item.put("image", "");
				listener.dialog.loginFragment.results.add(item);
				listener.dialog.loginFragment.showResultDialog(
						listener.dialog.loginFragment.results);
			}
		} catch (ApiException | JSONException | ApiError e)
		{
			isFail = true;
		}
		if (isFail)
		{
			listener.dialog.loginFragment.getActivity().runOnUiThread(new ForgotPasswordUnknownErrorRunnable(this));
		}
	}
}
