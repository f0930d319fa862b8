/*
 * Dialog click handler with no action, for a button that needs no work beyond what the dialog
 * itself does.
 */
package activity.login;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final SignupFragment fragment;

    EmptyDialogClickListener(SignupFragment signupfragment) {
        fragment = signupfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
