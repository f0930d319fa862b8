package activity.settings2;

import lib.util.ConnectedServicesHelper;

/**
 * Shows sharing as on and stores it, as ShareOffRunnable does for off.
 */
class ShareOnRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    ShareOnRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.shareReviewChecked = true;
        owner.fragment.shareReviewButton.setImageLevel(1);
        ConnectedServicesHelper.setFacebookShareEnabled(owner.fragment.getActivity(), true);
    }
}
