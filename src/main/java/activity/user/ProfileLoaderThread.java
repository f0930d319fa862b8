/*
 * Fetches the user's profile off the UI thread. On a successful response it parses the body into a
 * User and posts a ProfileUpdater, holding both the User and the raw JSON, to the activity's UI
 * thread. Nothing is posted when the fragment has no activity, the response fails, or any step
 * throws, and every exception is swallowed.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

import lib.api.category.ApiClient;
import lib.api.model.User;
import lib.util.ApiResponse;

class ProfileLoaderThread extends Thread {
	final EditUserProfileFragment parentFragment;
	
	ProfileLoaderThread(EditUserProfileFragment fragment) {
		super();
		this.parentFragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			// The activity is captured once, so the updater is posted to that same instance.
			FragmentActivity activity = parentFragment.getActivity();
			if (activity != null) {
				ApiResponse response = null;
				Bundle data = new Bundle();
				ApiClient client = ApiClient.getInstance();
				response = client.fetchUserProfile(parentFragment.getActivity(), true, data);
				if (response.isSuccess()) {
					JSONObject json = new JSONObject(response.getBody());
					User profile = new User(json);
					// The raw JSON goes along because ProfileUpdater reads the cover photo from it
					// rather than from User.
					activity.runOnUiThread(new ProfileUpdater(this, profile, activity, json));
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
