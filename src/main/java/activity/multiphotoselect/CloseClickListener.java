/*
 * Dismisses the dialog of the PreviewDialogFragment it was built with whenever its view is
 * clicked.
 */
package activity.multiphotoselect;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PreviewDialogFragment owner;

    CloseClickListener(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getDialog().dismiss();
    }
}
