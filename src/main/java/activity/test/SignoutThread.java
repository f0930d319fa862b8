package activity.test;

import lib.auth.FacebookAuthService;
import lib.util.ApiException;

import org.json.JSONException;

/**
 * Logs out on a worker thread. Each failure type is printed separately.
 */
class SignoutThread extends Thread {

	final TestYoMemberSignout signoutActivity;

	SignoutThread(TestYoMemberSignout signoutActivity) {
		this.signoutActivity = signoutActivity;
	}

	@Override
	public void run() {
		try {
			System.out.println(FacebookAuthService.getInstance()
					.logout(this.signoutActivity));
		} catch (JSONException e3) {
			e3.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
		}
	}

}
