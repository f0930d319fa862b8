/*
 * Button handler for the badge message dialog fragment; it dismisses the dialog through that
 * fragment's getDialog rather than through the DialogInterface passed in.
 */
package activity.user;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final BadgeAwardListFragment.BadgeContentMessageDialog dialogFragment;

    DialogDismissListener(BadgeAwardListFragment.BadgeContentMessageDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.getDialog().dismiss();
    }
}
