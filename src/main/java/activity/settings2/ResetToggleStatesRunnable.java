/*
 * UI-thread task that turns both the connect and share switches off. It clears the fragment flags,
 * sets both button images to level 0, and stores false for the connected and share-enabled
 * settings.
 */
package activity.settings2;

import lib.util.ConnectedServicesHelper;

class ResetToggleStatesRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;
    ResetToggleStatesRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.fbConnected = false;
        owner.fragment.shareReviewChecked = false;

        owner.fragment.fbConnectButton.setImageLevel(0);
        owner.fragment.shareReviewButton.setImageLevel(0);

        ConnectedServicesHelper.setFacebookConnected(owner.fragment.getActivity(), false);
        ConnectedServicesHelper.setFacebookShareEnabled(owner.fragment.getActivity(), false);
    }
}
