/*
 * Facebook sign-in test screen. onCreate sets up the session through the shared FacebookHelper,
 * and onStart and onStop register and unregister one status callback. Whenever the helper reports
 * the session OPENED, either from that callback or in onResume, a "me" request runs with
 * FacebookSignInGraphUserCallback. Otherwise the status text shows "Not Log In!!" and the button
 * switches to a retry listener.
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
import com.normevio.resources.ResourceIds;

import lib.api.facebook.FacebookHelper;

public class TestFacebookSignIn extends Activity {
	
	/**
	 * Shared singleton helper, cast to FacebookHelper; every instance of this activity uses the
	 * same one.
	 */
	static FacebookHelper facebookHelper=(FacebookHelper) FacebookHelper.getInstance();
	
	private TextView statusView;
	private Button loginButton;
	
	/**
	 * A single instance is kept so the same object passed to initSession is also the one added in
	 * onStart and removed in onStop.
	 */
	private Session.StatusCallback statusCallback = new SessionCallback();
	
	class SessionCallback implements Session.StatusCallback {
		final TestFacebookSignIn signInActivity = TestFacebookSignIn.this;

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Checks the helper's session state rather than the state argument.
			if(facebookHelper.getSessionState().equals(SessionState.OPENED)){
				TestFacebookSignIn.this.requestUserInfo(session);
			}
			else{
				statusView.setText("Not Log In!!");
				loginButton.setText("Login");
				// The retry listener is given this callback object, not the activity.
				loginButton.setOnClickListener(new FacebookSignInRetryClickListener(this));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testfacebooksignin);
		statusView = (TextView) findViewById(ResourceIds.ViewIds.textview1);

	    loginButton = (Button) findViewById(ResourceIds.ViewIds.auth);
	    loginButton.setOnClickListener(
	    		new FacebookSignInClickListener(this));
	    
	    facebookHelper.initSession(this, savedInstanceState, statusCallback);
	}


	/**
	 * Runs asynchronously; the result goes to FacebookSignInGraphUserCallback.
	 */
	private void requestUserInfo(Session session){
	  Request.executeMeRequestAsync(session
	    , new FacebookSignInGraphUserCallback(this));
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards login results to the helper so the session can finish opening.
		facebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-requests user info on each resume while the session is open.
		if(facebookHelper.getSessionState().equals(SessionState.OPENED)){
			requestUserInfo(Session.getActiveSession());
	    }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.saveSession(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		facebookHelper.addCallback(statusCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();
		facebookHelper.removeCallback(statusCallback);
	}
}
