/*
 * Dialog handler in the Facebook-connect prompt that turns the fbconnect preference off, refreshes
 * the main activity's login state and leaves the login screen.
 */
package activity.login;

import activity.MainActivity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.taiwanyo.places.android.R;

class LogoutClickListener implements android.content.DialogInterface.OnClickListener {
	final SignupFragment.FacebookConnectFragment dialogFragment;

	LogoutClickListener(
			SignupFragment.FacebookConnectFragment facebookconnectfragment) {
		dialogFragment = facebookconnectfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Does nothing once the dialog is detached, since both the preferences and the resources
		// need its activity.
		if (dialogFragment.getActivity() != null) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(dialogFragment.getActivity()).edit();
			editor.putBoolean(dialogFragment.getResources().getString(
					R.string.pref_key_fbconnect), false);
			// commit writes synchronously, so the preference is stored before the login state is
			// refreshed.
			editor.commit();
			FragmentActivity fragmentactivity = dialogFragment.signupFragment
					.getActivity();
			if (fragmentactivity != null
					&& (fragmentactivity instanceof MainActivity)) {
				((MainActivity) fragmentactivity).updateLoginState();
			}
			// Pops back-stack entries down to and including LOGINFRAGMENT.
			dialogFragment.signupFragment
					.getFragmentManager().popBackStack("LOGINFRAGMENT",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
