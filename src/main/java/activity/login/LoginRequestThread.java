/*
 * Background worker that submits the typed email and password to AuthManager and acts on the
 * result. On success it stores any connected services, refreshes MainActivity's login state and
 * pops the back stack through LOGINFRAGMENT. A rejected response posts LoginFailToastRunnable. A
 * thrown checked exception posts LoginFailureRunnable instead, which also hides the progress that
 * may still be visible.
 */
package activity.login;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import java.io.IOException;

import lib.api.ApiError;
import lib.api.auth.AuthManager;
import lib.api.model.User;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestThread extends Thread {
	private final TextView emailInput;
	private final TextView passwordInput;
	final LoginSubmitClickListener listener;

	LoginRequestThread(LoginSubmitClickListener listener1, TextView emailInput1, TextView passwordInput1) {
		listener = listener1;
		emailInput = emailInput1;
		passwordInput = passwordInput1;
	}

	@Override
	public void run()
	{
		// isFail starts true, so every path that does not clear it, including a thrown
		// IOException, ApiException, DateParseException, JSONException or ApiError, ends in the failure toast.
		boolean isFail = true;
		try
		{
			try {
				ApiResponse result = AuthManager.getInstance().login(listener.watcher.dialog.getActivity(), emailInput.getText().toString(), passwordInput.getText().toString());
				// Progress is hidden as soon as a response arrives, so LoginFailToastRunnable need
				// not do it. If login throws, this line is skipped and LoginFailureRunnable hides
				// progress.
				listener.watcher.dialog.loginFragment.hideProgress();
				if (result.isSuccess()) {
					JSONObject jsonObject = new JSONObject(result.getBody());
					if (jsonObject != null && jsonObject.has("user")) {
						User user = new User(jsonObject.getJSONObject("user"));
						if (user != null) {
							String connectedServices = user
									.getConnectedServices();
							if (connectedServices != null && !StringUtils.isEmpty(connectedServices)) {
								// A failure to save connected services is only printed and does
								// not turn a successful login into a failure.
								try {
									ConnectedServicesHelper.saveConnectedServices(listener.watcher.dialog.loginFragment.hostActivity, connectedServices);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

					FragmentActivity activity = listener.watcher.dialog.loginFragment.getActivity();
					if (activity != null && activity instanceof MainActivity)
						((MainActivity) activity).updateLoginState();
					try {
						listener.watcher.dialog.loginFragment.getFragmentManager().popBackStack("LOGINFRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						isFail = false;
					} catch (Exception e) {
						// the login itself succeeded even if the pop fails
						isFail = false;
					}

				} else {
					// A rejected response is a handled outcome, so isFail is cleared and only the
					// plain toast appears.
					listener.watcher.dialog.loginFragment.getActivity().runOnUiThread(
							new LoginFailToastRunnable(LoginRequestThread.this));
					isFail = false;
				}
			} catch (IOException ignored) {
			}
		} catch (ApiException e) {
		} catch (DateParseException e) {
		} catch (JSONException e) {
		} catch (ApiError e) {
		}
		if (isFail) {
			listener.watcher.dialog.loginFragment.getActivity().runOnUiThread(
					new LoginFailureRunnable(LoginRequestThread.this));
		}
	}
}
