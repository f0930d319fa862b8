/*
 * Worker thread that calls AuthManager.logout with the activity as context and prints the result.
 * Date-parse, JSON, IO and API failures each have their own catch, and every one only prints the
 * stack trace.
 */
package activity.test;

import java.io.IOException;

import lib.api.auth.AuthManager;
import lib.util.ApiException;

import org.json.JSONException;

class SignoutThread extends Thread {

	final TestYoMemberSignout signoutActivity;

	SignoutThread(TestYoMemberSignout signoutActivity) {
		this.signoutActivity = signoutActivity;
	}

	@Override
	public void run() {
		try {
			System.out.println(AuthManager.getInstance()
					.logout(this.signoutActivity));
		} catch (org.apache.http.impl.cookie.DateParseException e3) {
			e3.printStackTrace();
		} catch (JSONException e3) {
			e3.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
		}
	}

}
