/*
 * UI-thread task that marks Facebook as connected in the fragment and sets the connect button
 * image to level 1. When awaitingLogin is false, sharing is switched on as well, both in the
 * fragment and in stored settings.
 */
package activity.settings2;

import lib.util.ConnectedServicesHelper;

class ConnectOnRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    ConnectOnRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.fbConnected = true;
        owner.fragment.fbConnectButton.setImageLevel(1);
        // 如果連線動作不是來自於登入，更直接順便打開分享
        if(owner.fragment.awaitingLogin == false) {
            owner.fragment.shareReviewChecked = true;
            owner.fragment.shareReviewButton.setImageLevel(1);
            ConnectedServicesHelper.setFacebookShareEnabled(owner.fragment.getActivity(), true);
        }
    }
}
