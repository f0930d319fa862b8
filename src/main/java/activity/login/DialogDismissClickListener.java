/*
 * Click handler that dismisses the Dialog held by the given LoginDialogFragment whenever the bound
 * view is tapped.
 */
package activity.login;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final LoginFragment.LoginDialogFragment dialog;

	DialogDismissClickListener(LoginFragment.LoginDialogFragment dialog1) {
		dialog = dialog1;
	}

	@Override
	public void onClick(View v){
		dialog.getDialog().dismiss();
	}
}
