package activity.test;

import lib.facebook.FacebookAuthService;
import lib.util.ApiException;

import org.json.JSONException;

/**
 * Disconnects Facebook for this activity on a worker thread and prints the result.
 */
class FacebookDisconnectThread extends Thread {

	final TestFacebookDisconnect disconnectActivity;

	FacebookDisconnectThread(TestFacebookDisconnect disconnectActivity) {
		this.disconnectActivity = disconnectActivity;
	}

	@Override
	public void run() {
		try {
			System.out.println(FacebookAuthService.getInstance().disconnect(
					this.disconnectActivity));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

}
