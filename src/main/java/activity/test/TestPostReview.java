/*
 * Review test screen with the same session flow as the check-in screen. It wires post and login
 * buttons and opens a Facebook session through the shared FacebookHelper, whose callback is added
 * in onStart and removed in onStop. When the helper reports OPENED, a "me" request goes to
 * PostReviewGraphUserCallback. postReview and authenticate are synchronous helpers that pack
 * arguments into a Bundle, call the API, log failures under the tag "TestPostReview" and return
 * null.
 */
package activity.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.normevio.resources.ResourceIds;

import org.json.JSONException;

import lib.api.facebook.FacebookHelper;
import lib.api.category.ApiClient;
import lib.auth.FacebookAuthService;
import lib.util.ApiException;
import lib.util.ApiResponse;

public class TestPostReview extends Activity {
	
	TextView contentView;
	private Button postButton;
	private Button loginButton;
	
	/**
	 * Shared singleton helper, cast to FacebookHelper; every instance of this activity uses the
	 * same one.
	 */
	static FacebookHelper facebookHelper=(FacebookHelper) FacebookHelper.getInstance();
	
	String testUser="sample_user";
	String testPassword="YOUR_PASSWORD";
	
	/**
	 * A single instance is kept so the same object is passed to initSession, added in onStart and
	 * removed in onStop.
	 */
	private Session.StatusCallback statusCallback = new SessionCallback();
	
	class SessionCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Acts only when the helper reports OPENED; any other state is ignored silently.
			if(facebookHelper.getSessionState().equals(SessionState.OPENED)){
				TestPostReview.this.requestUserInfo(session);
		    }
		}
	}
	
	/**
	 * Posts a review for placeId with "review" and "rating" strings and returns the ApiResponse,
	 * or null on failure. For example, rating 4 becomes "4". The request is made with this
	 * activity as the context.
	 */
	final ApiResponse postReview(
			final Context context,
			final int placeId,
			final String status,
			final int rating,
			final boolean shareToFacebook
			){

		ApiResponse result=null;
		Bundle bundle=new Bundle();
		bundle.putString("review", status);
		bundle.putString("rating", (new Integer(rating)).toString());
		// The share key is added only when sharing is requested.
		if(shareToFacebook==true){
			bundle.putString("share", "facebook");
		}
		
		try {
			result=ApiClient.getInstance().postReview(this, placeId, bundle);
		} catch (JSONException | ApiException e) {
			Log.e("TestPostReview", "postReview failed", e);
			result=null;
		}

		return result;
	}
	
	/**
	 * Passes the Facebook token and expiry as "token" and "expires" to the auth service's login,
	 * and returns its response, or null on a parse or API failure.
	 */
	final ApiResponse authenticate(
			final String token,
			final String expiresIn
			){
			final FacebookAuthService service=FacebookAuthService.getInstance();
			ApiResponse result=null;
			
			Bundle extras=new Bundle();
			extras.putString("token",token);
			extras.putString("expires",expiresIn);
			
			try {
				result=service.login(this, extras);
			} catch (JSONException | ApiException e) {
				Log.e("TestPostReview", "authenticate failed", e);
				result=null;
			}

			return result;
	}
	
	/**
	 * Runs asynchronously; the result goes to PostReviewGraphUserCallback.
	 */
	private void requestUserInfo(Session session){
		  Request.executeMeRequestAsync(session
		    , new PostReviewGraphUserCallback(this));
	  };
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards login results to the helper so the session can finish opening.
		facebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testpostreview);
		contentView = (TextView) findViewById(ResourceIds.ViewIds.reviewcontent);
		contentView.setText("Test place review");
		postButton = (Button) findViewById(ResourceIds.ViewIds.btn_postreview);
		postButton.setOnClickListener(new PostReviewClickListener(this));
		loginButton = (Button) findViewById(ResourceIds.ViewIds.btn_login);
		loginButton.setOnClickListener(new PostReviewLoginClickListener(this));

	    facebookHelper.initSession(this, savedInstanceState, statusCallback);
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
		// Stores the session in the saved state so initSession can restore it on recreation.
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
