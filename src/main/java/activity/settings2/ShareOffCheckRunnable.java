/*
 * UI-thread task that turns sharing off in the fragment and in stored settings, then reads the
 * stored connected flag.
 */
package activity.settings2;

import lib.util.ConnectedServicesHelper;

class ShareOffCheckRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    ShareOffCheckRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.shareReviewChecked = false;
        owner.fragment.shareReviewButton.setImageLevel(0);
        ConnectedServicesHelper.setFacebookShareEnabled(owner.fragment.getActivity(), false);
        // 如果FB也沒有連線，更新FB的開關狀態
        boolean stillConnected = ConnectedServicesHelper.isFacebookConnected(owner.fragment.getActivity());
        // The connect switch is turned off as well only when the stored flag says not connected;
        // otherwise it is left as it is.
        if (!stillConnected) {
            owner.fragment.fbConnected = false;
            owner.fragment.fbConnectButton.setImageLevel(0);
        }
    }
}
