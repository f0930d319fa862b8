/*
 * Checks a typed username when its field loses focus while the view switcher shows its second
 * child; the non-empty text goes to checkUsername in a Bundle under "username".
 */
package activity.login;

import android.os.Bundle;
import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
	final SignupFragment fragment;

	UsernameFocusListener(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		if (fragment.viewSwitcher.getCurrentView().equals(
				fragment.viewSwitcher.getChildAt(1))
				&& fragment.usernameField.getText().toString().length() > 0
				&& !flag) {
			Bundle bundle = new Bundle();
			bundle.putString("username", fragment.usernameField.getText().toString());
			fragment.checkUsername(bundle);
		}
	}
}
