/*
 * Worker thread that calls FacebookAuthService.logout with the activity as context and prints what
 * it returns. JSON and API failures are printed instead.
 */
package activity.test;

import lib.auth.FacebookAuthService;
import lib.util.ApiException;

import org.json.JSONException;

class FacebookDisconnectThread extends Thread {

	final TestFacebookDisconnect disconnectActivity;

	FacebookDisconnectThread(TestFacebookDisconnect disconnectActivity) {
		this.disconnectActivity = disconnectActivity;
	}

	@Override
	public void run() {
		try {
			System.out.println(FacebookAuthService.getInstance().logout(
					this.disconnectActivity));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

}
