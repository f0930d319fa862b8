/*
 * Runnable for a session status callback that calls the fragment's updateViews when run on the UI
 * thread.
 */
package activity.settings2;

class RefreshFragmentRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    RefreshFragmentRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.updateViews();
    }
}
