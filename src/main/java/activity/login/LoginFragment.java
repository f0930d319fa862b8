/*
 * Login screen offering Facebook sign-in, an email/password dialog and a way to sign up. A
 * Facebook tap clears stored credentials, sets signInRequested, and sets up and opens a session
 * through the shared FacebookHelper. SessionStatusCallback, registered only between onStart and
 * onStop, waits for an opened session, makes it active and requests the profile, which
 * MeRequestCallback hands to a login thread. onResume wires the action-bar buttons and leaves the
 * screen when the user is already logged in.
 */
package activity.login;

import activity.BaseFragment;
import activity.MainActivity;
import activity.place.FeedbackDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.api.facebook.FacebookHelper;
import lib.util.ConnectedServicesHelper;
import lib.util.NetworkUtils;

public class LoginFragment extends BaseFragment {
	/**
	 * Static, so every LoginFragment shares one helper.
	 */
	static FacebookHelper facebookManager = (FacebookHelper) FacebookHelper
			.getInstance();
	FragmentActivity hostActivity;
	ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();

	private RelativeLayout signUpButton;
	private RelativeLayout facebookSignInButton;
	private Bundle savedState;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Set only by a Facebook-button tap and cleared on view creation and on signup; while it is
	 * false, session changes are ignored, so an already open session alone starts no login.
	 */
	boolean signInRequested = false;

	class FacebookSignInClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Context context = getActivity();

            if (NetworkUtils.isNetworkAvailable(context)) {
				ConnectedServicesHelper.setUsername(getActivity(), null);
				ConnectedServicesHelper.setPassword(getActivity(), null);

				signInRequested = true;

				// start facebook sign-in process
				facebookManager
				.initSession(LoginFragment.this, savedState,
						statusCallback);		
				// Setup from the saved state comes before opening, and both calls get the same
				// status callback.
				facebookManager
						.openSession(LoginFragment.this, statusCallback);
			}
		}
	}

	/**
	 * Added to the helper in onStart and removed in onStop, so state changes that happen while the
	 * fragment is stopped are not seen here.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

			// ensure that user has requested sign-in
			if (signInRequested && facebookManager.getSessionState()
					.equals(SessionState.OPENED)) {
				// keep the opened session
				Session.setActiveSession(session);
				// The profile request completes asynchronously in MeRequestCallback.
				requestMeInfo(session);
			}

		}
	}
	
	/**
	 * Requests the Facebook profile of the session's user.
	 * @param session
	 */
	private void requestMeInfo(Session session) {
		// request Facebook profile info
		Request.executeMeRequestAsync(session, new MeRequestCallback(LoginFragment.this));
	}
	
	public void showResultDialog(ArrayList<HashMap<String, String>> r){
		new FeedbackDialog(r).show(getFragmentManager(), "ReturnedMessageDialog");
	}
	
	/**
	 * A null name with the INCLUSIVE flag clears the whole back stack, not only this fragment.
	 */
	public void popFragment(){
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	public void showLoginDialog(){
		new LoginDialogFragment().show(getFragmentManager(), "LoginDialogFragment");
	}
	
	/**
	 * Email/password dialog inflated from dialog_login; it keeps a reference to the enclosing
	 * LoginFragment.
	 */
	@SuppressLint("ValidFragment")
	public class LoginDialogFragment extends DialogFragment {
		final LoginFragment loginFragment = LoginFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState){
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			LayoutInflater inflater = getActivity().getLayoutInflater();
		    View v = inflater.inflate(R.layout.dialog_login, null);
		    final TextView emailField = (TextView)v.findViewById(R.id.email);
		    final TextView passField = (TextView)v.findViewById(R.id.password);
			TextView forgetPass = (TextView)v.findViewById(R.id.forgetPassword);
			forgetPass.setOnClickListener(new ForgotPasswordClickListener(LoginDialogFragment.this, emailField));
		    RelativeLayout cancelButton = (RelativeLayout)v.findViewById(R.id.negativeButton);
		    cancelButton.setOnClickListener(new DialogDismissClickListener(LoginDialogFragment.this));
		    RelativeLayout continueButton = (RelativeLayout)v.findViewById(R.id.positiveButton);
		    // Continue starts disabled and unclickable; a LoginFieldsWatcher on each field sees
		    // every edit to either one.
		    continueButton.setEnabled(false);
		    continueButton.setClickable(false);
		    
		    emailField.addTextChangedListener(new LoginFieldsWatcher(LoginDialogFragment.this, emailField, passField, continueButton));
		    passField.addTextChangedListener(new LoginFieldsWatcher(LoginDialogFragment.this, emailField, passField, continueButton));

			builder.setView(v);
			
			return builder.create();
		}
	}
	


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result reaches the Facebook helper along with this fragment, after the base class
		// has handled it.
		facebookManager.onActivityResult(LoginFragment.this,
				requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = this.getActivity().getResources().getString(
				R.string.fragmentTitleLogin);
		hostActivity = getActivity();
		// Reset with each new view, so no login starts until the button is tapped again.
		signInRequested = false;
		savedState = savedInstanceState;
		

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_login, container, false);

		// customize Facebook sign-in button
		facebookSignInButton = (RelativeLayout) view
				.findViewById(R.id.facebooksignin);
		facebookSignInButton.setOnClickListener(new FacebookSignInClickListener());

		signUpButton = (RelativeLayout)view.findViewById(R.id.signup);
		signUpButton.setOnClickListener(new SignUpClickListener());

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Without an activity, progress is hidden and the whole back stack is cleared instead of
		// wiring buttons.
		if(getActivity() == null){
			hideProgress();
			popFragment();
		}else{
			// The left button opens the sliding menu, the right one toggles it, and the login
			// action opens the email/password dialog.
			setLeftButtonListener(new SlidingMenuHostListener(LoginFragment.this));
			setRightButtonListener(new SlidingMenuToggleListener(LoginFragment.this));
			actionBar.setActionButtonOnClickListener(R.id.login, new LoginButtonListener());
			
			// An already logged-in user leaves this screen: entries down to and including
			// LOGINFRAGMENT are popped.
			if(ConnectedServicesHelper.isLoggedIn(getActivity())){
				getFragmentManager().popBackStack("LOGINFRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the active Facebook session into the state that onCreateView later keeps as
		// savedState.
		Session.saveSession(Session
				.getActiveSession(), outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		facebookManager
				.addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		facebookManager
				.removeCallback(statusCallback);
	}

	class LoginButtonListener implements  View.OnClickListener{
		@Override
		public void onClick(View v) {
			showLoginDialog();
		}
		
	}
	
	class SignUpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ConnectedServicesHelper.setUsername(getActivity(), null);
			ConnectedServicesHelper.setPassword(getActivity(), null);
			
			// Cleared so a session change during signup starts no login from this screen.
			signInRequested = false;

			// Signup is shown in MainActivity under the SIGNUPFRAGMENT tag.
			SignupFragment f = new SignupFragment();
			((MainActivity) getActivity()).showFragment(f, true,
					"SIGNUPFRAGMENT");
		}
	}
}
