/*
 * Handles taps on the add-friend button. For a logged-in user it works out whether Facebook counts
 * as connected, which needs both a live session and publish permission, and updates the connect
 * button. If connected, it opens the friend picker at once. If not, it starts a session and marks
 * the fragment so the picker opens after the connection succeeds. A user who is not logged in is
 * sent to the login screen.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.util.ConnectedServicesHelper;

class AddFriendClickListener implements View.OnClickListener {
    final CheckinFragment owner;
	private final MainActivity activity;

    AddFriendClickListener(CheckinFragment owner,MainActivity activity) {
        this.owner = owner;
		this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ConnectedServicesHelper.isLoggedIn(owner.getActivity())) {
            boolean isFacebookSessionStillValid = ConnectedServicesHelper.isFacebookConnected(activity);
            boolean isFacebookWriteLive = ConnectedServicesHelper.isFacebookPublishGranted(activity);
            // A session that only has read permission counts as not connected here and gets image
            // level 0, the same check that onCreateView makes.
            if (!isFacebookSessionStillValid || !isFacebookWriteLive) {
                owner.fbConnected = false;
            } else {
                owner.fbConnected = true;
            }
            owner.fbConnectButton.setImageLevel(owner.fbConnected ? 1 : 0);

            if (isFacebookSessionStillValid && isFacebookWriteLive) {
                owner.openFriendPicker(PickerActivity.pickerUri, 15);
            } else {
                // connect first; the picker opens once the connection succeeds
                owner.pickFriendsAfterConnect = true;
                // As in FbConnectClickListener, awaitingPermission is cleared and initSession is
                // called before openSession with the same callback, so SessionStatusCallback
                // starts the permission steps from the beginning.
                owner.fbConnected = true;
                owner.awaitingPermission = false;
                CheckinFragment.sessionManager.initSession(owner, owner.savedState, owner.statusCallback);
                CheckinFragment.sessionManager.openSession(owner, owner.statusCallback);
            }
        } else {
			// When the user is not logged in, the login screen is shown only if the host is a
			// MainActivity; under any other host the tap does nothing.
			if (ConnectedServicesHelper.isLoggedIn(owner.getActivity())) {
				if (owner.getActivity() instanceof MainActivity) {
					((MainActivity)owner.getActivity()).showLogin();
				}
			} else {
				if (owner.getActivity() instanceof MainActivity) {
					((MainActivity)owner.getActivity()).showLogin();
				}
			}
        }
    }
}
