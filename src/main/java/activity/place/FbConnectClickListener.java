/*
 * Turns Facebook posting on or off from the connect button, using the level of the button's
 * drawable as the current state. At level 0 with no stored connection, it asks the user first
 * through a dialog. Otherwise it resets the stored flags, starts a session that
 * SessionStatusCallback follows, and shows level 1 at once. At level 1 it only clears the stored
 * publish flag and shows level 0, without closing the session.
 */
package activity.place;

import activity.MainActivity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import lib.util.ConnectedServicesHelper;

class FbConnectClickListener implements View.OnClickListener {
    final CheckinFragment owner;
	private final MainActivity activity;

    FbConnectClickListener(CheckinFragment owner, MainActivity activity) {
        this.owner = owner;
		this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only an ImageButton has the drawable whose level the switch below reads.
        if (!(v instanceof ImageButton)) return;

        ImageButton connectButton = (ImageButton)v;
        Drawable d = connectButton.getDrawable();
        switch (d.getLevel()) {
            case 0: // connection status == not connected
                if (!ConnectedServicesHelper.isFacebookConnected(activity)) {
                    owner.showFacebookConnectDialog();
                    return;
                }
                owner.fbConnected = true;
                owner.awaitingPermission = false;
                ConnectedServicesHelper.setFacebookConnected(owner.getActivity(), null);
                ConnectedServicesHelper.setFacebookPublishGranted(owner.getActivity(), null);
                CheckinFragment.sessionManager.initSession(owner, owner.savedState, owner.statusCallback);
                CheckinFragment.sessionManager.openSession(owner, owner.statusCallback);
                connectButton.setImageLevel(1);
                break;
            case 1: // connection status == connected
                owner.fbConnected = false;
                ConnectedServicesHelper.setFacebookPublishGranted(owner.getActivity(), false);
                connectButton.setImageLevel(0);
                break;
        }
    }
}
