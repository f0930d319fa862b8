/*
 * UI-thread task that turns the share switch off. It clears shareReviewChecked, shows image level
 * 0 and stores sharing as disabled, and leaves the connect switch unchanged.
 */
package activity.settings2;

import lib.util.ConnectedServicesHelper;

class ShareOffRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    ShareOffRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.shareReviewChecked = false;
        owner.fragment.shareReviewButton.setImageLevel(0);
        ConnectedServicesHelper.setFacebookShareEnabled(owner.fragment.getActivity(), false);
    }
}
