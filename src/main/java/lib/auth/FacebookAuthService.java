package lib.auth;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

import lib.api.Api;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to the app with a Facebook token. The backend ("login/facebook") links the token to the
 * signed-in account, or finds the account linked to that Facebook user; it answers
 * {"user":{...}}, or 401 when no account is linked. Without an app login the account's username
 * and the Facebook token become the stored credentials.
 */
public class FacebookAuthService {
	private static FacebookAuthService instance;

	private FacebookAuthService() {
	}

	public static synchronized FacebookAuthService getInstance() {
		if (instance == null) {
			instance = new FacebookAuthService();
		}
		return instance;
	}

	/** Facebook is in use when the user chose to connect it. */
	public boolean isAvailable(Context context) {
		return ConnectedServicesHelper.isFacebookConnected(context);
	}

	/**
	 * Signed in with a Facebook token exchanged with the backend: a Facebook login, which keeps the
	 * token as its password. An account with a password of its own is not.
	 */
	public boolean isLoggedIn(Context context) {
		String token = ConnectedServicesHelper.getFacebookAccessToken(context);
		return ConnectedServicesHelper.isLoggedIn(context) && token != null && token.equals(ConnectedServicesHelper.getPassword(context));
	}

	/** Fills the login parameters from the Facebook session and profile; any value may be null. */
	public void setInfo(Bundle params, String token, Date expires, String email, String facebookId,
			String username, String birthday, String gender, String name) {
		params.putString("token", token);
		params.putString("expires", expires == null ? null : String.valueOf(expires.getTime()));
		params.putString("email", email);
		params.putString("facebookId", facebookId);
		params.putString("username", username);
		params.putString("birthday", birthday);
		params.putString("gender", gender);
		params.putString("name", name);
	}

	/** Sends the parameters ("token", "expires" and those of setInfo) to the backend. */
	public ApiResponse login(Context context, Bundle params) throws JSONException {
		boolean signedIn = ConnectedServicesHelper.isLoggedIn(context);
		boolean facebookLogin = isLoggedIn(context);
		ApiResponse response = new ApiResponse(Api.request(context, "POST", "login/facebook", null, params, signedIn));
		if (response.isSuccess()) {
			String token = params.getString("token");
			ConnectedServicesHelper.setFacebookAccessToken(context, token);
			JSONObject user = new JSONObject(response.getBody()).getJSONObject("user");
			ConnectedServicesHelper.saveConnectedServices(context, user.optString("connectedServices", null));
			if (!signedIn || facebookLogin) {
				ConnectedServicesHelper.setUsername(context, user.getString("username"));
				ConnectedServicesHelper.setPassword(context, token);
			}
		}
		return response;
	}

	/** Unlinks Facebook from the account. */
	public ApiResponse logout(Context context) throws JSONException {
		ApiResponse response = new ApiResponse(Api.request(context, "DELETE", "login/facebook", null, null, true));
		if (response.isSuccess()) {
			ConnectedServicesHelper.setFacebookAccessToken(context, null);
			ConnectedServicesHelper.saveConnectedServices(context, null);
		}
		return response;
	}

	/** Exchanges a stored token with the backend again, on a worker thread. */
	public static void registerToken(final String accessToken, final Context context) {
		new Thread() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("token", accessToken);
				try {
					getInstance().login(context, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
