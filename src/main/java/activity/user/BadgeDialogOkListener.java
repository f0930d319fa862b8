/*
 * Neutral-button handler for the badge dialog that BadgeClickListener builds; it keeps that
 * listener as parent but acts on nothing.
 */
package activity.user;

import android.content.DialogInterface;

class BadgeDialogOkListener implements DialogInterface.OnClickListener {
    final BadgeClickListener parent;

    BadgeDialogOkListener(BadgeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog dismisses itself
    }
}
