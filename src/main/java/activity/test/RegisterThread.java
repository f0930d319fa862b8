/*
 * Worker thread that sends the prepared registration Bundle to SignupService.createAccount, with
 * the listener's activity as context, and prints the response. JSON and API failures are printed
 * instead.
 */
package activity.test;

import android.os.Bundle;

import lib.api.account.SignupService;
import lib.util.ApiException;

import org.json.JSONException;

class RegisterThread extends Thread {

	final RegisterClickListener listener;

	private final Bundle params;

	RegisterThread(RegisterClickListener listener, Bundle params) {
		this.listener = listener;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			System.out.println(SignupService.getInstance()
					.createAccount(listener.registerActivity, this.params));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

}
