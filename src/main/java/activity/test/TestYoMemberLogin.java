/*
 * Screen for the member login flow, which also links a Facebook session. The button starts
 * LoginThread, which opens a session after the account login. SessionStatusCallback requests the
 * profile once the helper reports OPENED, and LoginGraphUserCallback sends the token through
 * LoginShareThread to saveSession. The lifecycle methods keep the shared helper's callback
 * registration and saved state in step with the activity.
 */
package activity.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import com.normevio.resources.ResourceIds.LayoutIds;
import com.normevio.resources.ResourceIds.ViewIds;

import lib.api.facebook.FacebookHelper;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

public class TestYoMemberLogin extends Activity {

	/**
	 * Static, so the helper classes reach it without a reference to this activity.
	 */
	static FacebookHelper loginHelper = (FacebookHelper) FacebookHelper.getInstance();

	// Test account
	String username = "demo_user5";
	String password = "YOUR_PASSWORD";

	// /Initialize UI elements.
	private TextView infoView;
	private Button loginButton;

	// Facebook login
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	// Status callback by Facebook core
	class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(final Session session, final SessionState state,
				final Exception exception) {
			// The state is read from loginHelper rather than from the state parameter, so the
			// outcome follows the helper's view of the session.
			if (loginHelper.getSessionState().equals(SessionState.OPENED)) {
				System.out.println("SessionState.OPENED!!");

				requestUserInfo(session);
			} else {
				System.out.println("Not SessionState.OPENED!!");
			}
		}
	}

	// Ask Facebook for some profile information.
	private void requestUserInfo(Session session) {
		// The request runs asynchronously and reports to a new LoginGraphUserCallback bound to
		// this activity.
		Request.executeMeRequestAsync(session,
				new LoginGraphUserCallback(this));
	}

	// Save session with token and expiration date from Facebook.
	synchronized final ApiResponse saveSession(String token, String expires) {
		// The method is synchronized on the activity, so overlapping LoginShareThreads save one at
		// a time. The response stays null when login throws a JSON or API exception.
		ApiResponse response = null;

		Bundle data = new Bundle();
		data.putString("token", token);
		data.putString("expires", expires);

		try {
			response = FacebookAuthService.getInstance().login(this, data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the helper, whatever the request code.
		loginHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.normevio_testyomemberlogin);

		infoView = (TextView) findViewById(ViewIds.sample);
		infoView.setText(new StringBuilder(username).append("\n")
				.append(password).toString());

		loginButton = (Button) findViewById(ViewIds.btn_login);
		LoginClickListener loginClickListener = new LoginClickListener(this);
		loginButton.setOnClickListener(loginClickListener);

		// savedInstanceState holds what onSaveInstanceState stored through
		// loginHelper.saveSession.
		loginHelper.initSession(this, savedInstanceState, statusCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SessionState sessionState = loginHelper.getSessionState();
		// An open session requests the profile again on every resume. LoginGraphUserCallback
		// checks isLoggedIn, so a stored session is not saved twice.
		if (sessionState.equals(SessionState.OPENED)) {
			requestUserInfo(Session.getActiveSession());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		loginHelper.saveSession(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The callback is added here and removed in onStop, so it only hears of session changes
		// while the activity is started.
		loginHelper.addCallback(statusCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();
		loginHelper.removeCallback(statusCallback);
	}

}
