package lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.taiwanyo.places.android.R;

/**
 * The signed-in user and the state of the connected services (Facebook), kept in the default
 * SharedPreferences. The API layer reads the username and password for Basic auth.
 */
public class ConnectedServicesHelper {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	/** A null value removes the key. */
	private static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	private static boolean isSet(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	/** A null value removes the key, which then reads as false. */
	private static void set(Context context, String key, Boolean value) {
		if (value == null) {
			prefs(context).edit().remove(key).apply();
		} else {
			prefs(context).edit().putBoolean(key, value).apply();
		}
	}

	public static String getUsername(Context context) {
		return get(context, "username");
	}

	public static void setUsername(Context context, String username) {
		put(context, "username", username);
	}

	public static String getPassword(Context context) {
		return get(context, "password");
	}

	public static void setPassword(Context context, String password) {
		put(context, "password", password);
	}

	/** Signed in when both a username and a password are stored. */
	public static boolean isLoggedIn(Context context) {
		return getUsername(context) != null && getPassword(context) != null;
	}

	/**
	 * Signs out: forgets the credentials, the login type, the saved profile of the user and the
	 * Facebook token and connected services, so the next account gets none of them.
	 */
	public static void clearLogin(Context context) {
		setUsername(context, null);
		setPassword(context, null);
		setLoginType(context, null);
		saveUserInfo(context, null, null, null);
		setFacebookAccessToken(context, null);
		saveConnectedServices(context, null);
	}

	/** The account's username as the server knows it; until saveUserInfo runs, the login name. */
	public static String getUserId(Context context) {
		return prefs(context).getString("userId", getUsername(context));
	}

	public static String getUserFullName(Context context) {
		return get(context, "userFullName");
	}

	public static String getUserPhotoUrl(Context context) {
		return get(context, "userPhotoUrl");
	}

	/** Stores the profile shown in the main menu; photoUrl may be null. */
	public static void saveUserInfo(Context context, String username, String fullName, String photoUrl) {
		prefs(context).edit().putString("userId", username).putString("userFullName", fullName)
				.putString("userPhotoUrl", photoUrl).apply();
	}

	/** The services linked to the account, as the server lists them (e.g. "facebook"). */
	public static String getConnectedServices(Context context) {
		return get(context, "connectedServices");
	}

	public static void saveConnectedServices(Context context, String connectedServices) {
		put(context, "connectedServices", connectedServices);
	}

	/** How the user signed in: "facebook", or null. */
	public static String getLoginType(Context context) {
		return get(context, "loginType");
	}

	public static void setLoginType(Context context, String loginType) {
		put(context, "loginType", loginType);
	}

	/** Fills in the default values of the settings screen that have not been set yet. */
	public static void initServices(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.settings, false);
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static boolean isLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Time (ms) of the newest notification seen, 0 when none. */
	public static long getLastNotificationTime(Context context) {
		return prefs(context).getLong("lastNotificationTime", 0);
	}

	public static void setLastNotificationTime(Context context, long time) {
		prefs(context).edit().putLong("lastNotificationTime", time).apply();
	}

	/** The user chose to connect Facebook (the settings key pref_key_fbconnect). */
	public static boolean isFacebookConnected(Context context) {
		return isSet(context, context.getString(R.string.pref_key_fbconnect));
	}

	public static void setFacebookConnected(Context context, Boolean connected) {
		set(context, context.getString(R.string.pref_key_fbconnect), connected);
	}

	public static boolean isFacebookPublishGranted(Context context) {
		return isSet(context, "facebookPublishGranted");
	}

	public static void setFacebookPublishGranted(Context context, Boolean granted) {
		set(context, "facebookPublishGranted", granted);
	}

	public static boolean isFacebookEmailGranted(Context context) {
		return isSet(context, "facebookEmailGranted");
	}

	public static void setFacebookEmailGranted(Context context, Boolean granted) {
		set(context, "facebookEmailGranted", granted);
	}

	/** Check-ins and reviews are shared on Facebook. */
	public static boolean isShareEnabled(Context context) {
		return isSet(context, "facebookShareEnabled");
	}

	public static void setFacebookShareEnabled(Context context, Boolean enabled) {
		set(context, "facebookShareEnabled", enabled);
	}

	/** The user turned down the offer to connect Facebook. */
	public static void setConnectDeclined(Context context, boolean declined) {
		set(context, "facebookConnectDeclined", declined);
	}

	/** Where shares go: the user's own Facebook id or a fan page id; null when not chosen. */
	public static String getShareTargetId(Context context) {
		return get(context, "shareTargetId");
	}

	public static void setShareTargetId(Context context, String id) {
		put(context, "shareTargetId", id);
	}

	/** The access token of the share target page. */
	public static void setShareTargetToken(Context context, String token) {
		put(context, "shareTargetToken", token);
	}

	public static String getFacebookUserId(Context context) {
		return get(context, "facebookUserId");
	}

	public static void setFacebookUserId(Context context, String id) {
		put(context, "facebookUserId", id);
	}

	public static void setFacebookUserName(Context context, String name) {
		put(context, "facebookUserName", name);
	}

	/** The Facebook token the app signed in with; null when none. */
	public static String getFacebookAccessToken(Context context) {
		return get(context, "facebookAccessToken");
	}

	public static void setFacebookAccessToken(Context context, String token) {
		put(context, "facebookAccessToken", token);
	}
}
