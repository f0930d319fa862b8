/*
 * Started by MeCallback on a worker thread once a Facebook profile arrives. A successful token
 * login logs a dated analytics event and records Facebook as connected and as the login type; an
 * unsuccessful one posts LoginFailRunnable. Either way, the main activity's login state is
 * refreshed and the login screen is popped, while an exception at any step posts
 * ConnectFailRunnable.
 */
package activity.login;

import activity.MainActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.api.ApiError;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;


/**
 * Logs in with the Facebook access token and its expiry, records the outcome and leaves the login
 * screen.
 */
class FacebookLoginThread extends Thread {
	final MeCallback callback;

	FacebookLoginThread(MeCallback mecallback) {
		callback = mecallback;
	}

	@Override
	public void run() {
		// The token and its expiry come from the static Facebook helper shared through
		// SignupFragment.
		ApiResponse apiresponse = callback.fragment.loginWithToken(SignupFragment.fbHelper.getAccessToken(), SignupFragment.fbHelper.getExpires());
		boolean failed = false;
		try {
			if (apiresponse.isSuccess()) {
                try
                {
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = simpledateformat.format(date);
                    Bundle bundle = new Bundle();
                    bundle.putString("Date", s);
                    // The event name is FB_LOGIN followed by the yyyy-MM-dd day, which is also
                    // sent as the Date parameter; the value is 1.0.
                    callback.fragment.eventsLogger.logEvent((new StringBuilder("FB_LOGIN")).append(s).toString(), 1.0D, bundle);
                    callback.fragment.eventsLogger.flush();
                }
                catch(Exception exception)
                {
                    // Analytics failures are only printed, so the login steps below still run.
                    exception.printStackTrace();
                }
				// Marks Facebook as connected and as the login type; the account stays signed in
				// with its username and password.
				ConnectedServicesHelper.setFacebookConnected(
						callback.fragment.getActivity(),
						true);
				ConnectedServicesHelper.setLoginType(
						callback.fragment.getActivity(),
						"facebook");
			} else {
				callback.fragment
						.getActivity().runOnUiThread(
								new LoginFailRunnable(FacebookLoginThread.this));
			}
			// Reached for both successful and unsuccessful responses; a host that is not
			// MainActivity skips the refresh.
			FragmentActivity fragmentactivity = callback.fragment
					.getActivity();
			if (fragmentactivity != null
					&& (fragmentactivity instanceof MainActivity)) {
				((MainActivity) fragmentactivity).updateLoginState();
			}
			callback.fragment
					.getFragmentManager().popBackStack("LOGINFRAGMENT",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (ApiError e) {
			failed = true;
		}catch(Exception e){
			failed = true;
		}

		if (failed) {
			callback.fragment.getActivity().runOnUiThread(
					new ConnectFailRunnable(FacebookLoginThread.this));
		}

	}
}
