/*
 * Runs off the UI thread. It reads profile fields from the Graph response, has FacebookAuthService
 * fill a Bundle with them plus the current access token and session expiry, then calls the
 * service's login. A successful response stores any connected services, refreshes MainActivity's
 * login state and pops the back stack. A 401 or 403 opens SignupFragment prefilled from the Graph
 * object. Any other failure, or a thrown exception, posts a toast runnable to the UI thread. After
 * the login call, signInRequested is cleared on every outcome except a null result.
 */
package activity.login;

import activity.MainActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import lib.api.ApiError;
import lib.api.model.User;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

// Signs in with the Facebook profile from a Graph response, or opens sign-up when the account is unknown
class FacebookLoginThread2 extends Thread {
	private final Response response;
	/**
	 * fragment.owner supplies the activity, progress control, fragment manager and signInRequested
	 * flag used below. The toast runnables reach the owner through this field.
	 */
	final MeRequestCallback fragment;
	FacebookLoginThread2(MeRequestCallback fragment, Response response) {
		this.fragment = fragment;
		this.response = response;
	}
	@Override
	public void run() {
		boolean isFail = false;
		Bundle args = new Bundle();
		JSONObject hometown = null;
		// username starts empty and stays empty when the Graph object has no hometown; otherwise
		// it takes the hometown's name value.
		String username = "";
		String birthday = "";
		String gender = "";
		String name = "";
		try {
			if (response.getGraphObject().getProperty("hometown") != null) {
				hometown = (JSONObject) response.getGraphObject()
						.getProperty("hometown");
			}
			if (hometown != null) {
				username = hometown.getString("name");
			}
			// An absent birthday, gender or name becomes null rather than empty, unlike username.
			// If a cast or lookup throws partway through, the fields not yet reached keep their
			// empty-string start.
			if (response.getGraphObject().getProperty("birthday") != null) {
				birthday = (String) response.getGraphObject().getProperty(
						"birthday");
			} else {
				birthday = null;
			}
			if (response.getGraphObject().getProperty("gender") != null) {
				gender = (String) response.getGraphObject().getProperty(
						"gender");
			} else {
				gender = null;
			}
			if (response.getGraphObject().getProperty("name") != null) {
				name = (String) response.getGraphObject()
						.getProperty("name");
			} else {
				name = null;
			}
		} catch (Exception e) {
			// Profile fields that cannot be read are left as they are
		}
		// email and id are read outside the guarded block and go straight to setInfo. They travel
		// with the token from LoginFragment's shared facebookManager and the active session's
		// expiration date.
		FacebookAuthService.getInstance().setInfo(
				args,
				LoginFragment.facebookManager.getAccessToken(),
				Session.getActiveSession().getExpirationDate(),
				(String) response.getGraphObject().getProperty("email"),
				(String) response.getGraphObject().getProperty("id"),
				username, birthday, gender, name);
		try {
			ApiResponse result = FacebookAuthService.getInstance().login(
					fragment.owner.getActivity(), args);
			// Progress is hidden as soon as the server answers, before the result is examined, so
			// every later branch runs with the indicator already gone.
			fragment.owner.hideProgress();
			if (result == null)
				return;
			if (result.isSuccess()) {
				JSONObject jsonObject = new JSONObject(result.getBody());
				// Connected services are saved only when the body has a user object whose
				// connected-services string is non-empty. The login still counts as successful
				// without them.
				if (jsonObject != null && jsonObject.has("user")) {
					User user = new User(jsonObject.getJSONObject("user"));
					if (user != null) {
						String connectedServices = user
								.getConnectedServices();
						if (connectedServices != null && !StringUtils.isEmpty(connectedServices)) {
							ConnectedServicesHelper.saveConnectedServices(fragment.owner.getActivity(), connectedServices);
						}
					}
				}
				FragmentActivity activity = fragment.owner.getActivity();
				if(activity != null && activity instanceof MainActivity)
					((MainActivity)activity).updateLoginState();
				// The inclusive pop removes the entry tagged LOGINFRAGMENT and everything above
				// it.
				fragment.owner.getFragmentManager().popBackStack("LOGINFRAGMENT",
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				
			} else {
				int statusCode = result.getStatusCode();
				// 401 and 403 send the user to sign-up. The form is filled from raw Graph
				// properties, including username and link, rather than from the hometown-derived
				// value sent to login.
				if (statusCode == 401 || statusCode == 403) {
					GraphObject graphObject = response.getGraphObject();
					Bundle signupBundle = new Bundle();
					signupBundle.putString("id",
							(String) graphObject.getProperty("id"));
					signupBundle.putString("birthday",
							(String) graphObject.getProperty("birthday"));
					signupBundle.putString("username",
							(String) graphObject.getProperty("username"));
					signupBundle.putString("email",
							(String) graphObject.getProperty("email"));
					signupBundle.putString("link",
							(String) graphObject.getProperty("link"));
					signupBundle.putString("name",
							(String) graphObject.getProperty("name"));
					signupBundle.putString("gender",
							(String) graphObject.getProperty("gender"));
					SignupFragment signupFragment = new SignupFragment();
					signupFragment.setArguments(signupBundle);
					((MainActivity) fragment.owner.getActivity()).showFragment(
							signupFragment, true, "SIGNUPFRAGMENT");
				} else {
					fragment.owner.getActivity().runOnUiThread(new FacebookLoginFailToast(this));
				}
			}
		} catch (JSONException e) {
			isFail = true;
		} catch (ApiException e) {
			isFail = true;
		} catch (DateParseException e) {
			isFail = true;
		} catch (ApiError e) {
			isFail = true;
		} catch (Exception e) {
			isFail = true;
		}
		if (isFail) {
			// getActivity() returns null once the fragment is detached, so the call throws here
			// and the toast is skipped silently.
			try{
				fragment.owner.getActivity().runOnUiThread(
					new FacebookLoginFailRetryToast(FacebookLoginThread2.this));	
			} catch( NullPointerException ne ){
			}
		}
		fragment.owner.signInRequested = false;
	}
}
