/*
 * Checks a typed email when its field loses focus while the view switcher shows its second child;
 * the non-empty text goes to checkEmail in a Bundle under "email".
 */
package activity.login;

import android.os.Bundle;
import android.view.View;

class EmailFocusListener implements View.OnFocusChangeListener {
	final SignupFragment fragment;

	EmailFocusListener(SignupFragment signupfragment) {
		fragment = signupfragment;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		if (fragment.viewSwitcher.getCurrentView().equals(
				fragment.viewSwitcher.getChildAt(1))
				&& fragment.emailField.getText().toString().length() > 0
				&& !flag) {
			Bundle bundle = new Bundle();
			bundle.putString("email", fragment.emailField.getText().toString());
			fragment.checkEmail(bundle);
		}
	}
}
