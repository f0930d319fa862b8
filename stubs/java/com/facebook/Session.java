// Stand-in for the Facebook Android SDK 3.x Session (sign-in service): opens at once with a local token and the asked permissions; status callbacks are posted to the main looper.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Session {
	/** The token every local session gets. */
	public static final String LOCAL_TOKEN = "local-fb-token";
	private static final String KEY = "com.facebook.Session.";
	private static Session active;

	private SessionState state = SessionState.CREATED;
	private String token;
	private Date expires;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
	}

	/** Null until a session is opened or set. */
	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	/** Puts the state, token, expiry and permissions of the session into the bundle; a null session is skipped. */
	public static void saveSession(Session session, Bundle bundle) {
		if (session == null || bundle == null) return;
		bundle.putString(KEY + "state", session.state.name());
		bundle.putString(KEY + "token", session.token);
		bundle.putLong(KEY + "expires", session.expires == null ? 0 : session.expires.getTime());
		bundle.putStringArrayList(KEY + "permissions", new ArrayList<String>(session.permissions));
	}

	/** The session saved in the bundle, with the callback added, or null when the bundle holds none. */
	public static Session restoreSession(Context context, StatusCallback callback, Bundle bundle) {
		if (bundle == null || bundle.getString(KEY + "state") == null) return null;
		Session session = new Session(context);
		session.state = SessionState.valueOf(bundle.getString(KEY + "state"));
		session.token = bundle.getString(KEY + "token");
		long expires = bundle.getLong(KEY + "expires");
		session.expires = expires == 0 ? null : new Date(expires);
		session.permissions.addAll(bundle.getStringArrayList(KEY + "permissions"));
		session.addCallback(callback);
		return session;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final boolean isClosed() {
		return state.isClosed();
	}

	public final String getAccessToken() {
		return token;
	}

	public final Date getExpirationDate() {
		return expires;
	}

	public final List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public final void openForRead(OpenRequest request) {
		open(request);
	}

	public final void openForPublish(OpenRequest request) {
		open(request);
	}

	/**
	 * Opens at once (no login screen): the session holds the local token, expires in 60 days and
	 * gets the asked permissions on top of those it had. An open session that is opened again
	 * moves to OPENED_TOKEN_UPDATED. The session becomes the active one.
	 */
	private void open(OpenRequest request) {
		addCallback(request.callback);
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) permissions.add(permission);
		}
		token = LOCAL_TOKEN;
		expires = new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
		active = this;
		setState(state.isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED);
	}

	public final void closeAndClearTokenInformation() {
		token = null;
		expires = null;
		permissions.clear();
		setState(SessionState.CLOSED);
	}

	/** There is no login screen whose result could come back: always false. */
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** Changes the state now and tells the callbacks later, on the main looper. */
	private void setState(final SessionState newState) {
		state = newState;
		post(new Runnable() {
			public void run() {
				// As the SDK does, the callbacks registered when the change is delivered are told.
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) callback.call(Session.this, newState, null);
			}
		});
	}

	static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest(Fragment fragment) {
		}

		public final OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}

		public final OpenRequest setPermissions(List<String> asked) {
			permissions = new ArrayList<String>(asked);
			return this;
		}
	}
}
