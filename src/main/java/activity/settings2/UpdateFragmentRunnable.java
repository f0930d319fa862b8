/*
 * Runnable tied to a session status callback that calls the settings fragment's updateViews on the
 * UI thread.
 */
package activity.settings2;

class UpdateFragmentRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    UpdateFragmentRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.updateViews();
    }
}
