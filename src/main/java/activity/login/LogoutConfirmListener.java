/*
 * Dialog handler in the Facebook-connect prompt that passes the Bundle given at construction to
 * the signup fragment's markConnected, whereas CreateAccountThread passes null.
 */
package activity.login;

import android.content.DialogInterface;
import android.os.Bundle;

class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final Bundle extras;
	final SignupFragment.FacebookConnectFragment dialogFragment;

	LogoutConfirmListener(
			SignupFragment.FacebookConnectFragment facebookconnectfragment,
			Bundle bundle) {
		dialogFragment = facebookconnectfragment;
		extras = bundle;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialogFragment.signupFragment.markConnected(extras);
	}
}
