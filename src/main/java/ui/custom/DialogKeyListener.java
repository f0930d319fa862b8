/*
 * Handles back-key releases for ConfirmDialog. It dismisses the dialog and, if the host activity
 * implements DismissListener, reports the back press to it.
 */
package ui.custom;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final ConfirmDialog fragment;

    DialogKeyListener(ConfirmDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the back key-up is consumed by returning true, so the dialog's own back handling
        // does not also run. Other keys and actions return false.
        if ((event.getAction() == KeyEvent.ACTION_UP)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            dialogInterface.dismiss();
            if (fragment.listener != null) {
                fragment.listener.onBackPressed(fragment);
            }
            return true;
        }
        return false;
    }
}
