package activity.settings2;

/**
 * Shows sharing as on; unlike ShareOffRunnable, it writes no stored setting.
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
    }
}
