/*
 * Runnable whose run method does nothing; it only keeps a reference to its session status
 * callback.
 */
package activity.settings2;

class NoOpRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    NoOpRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // NO OP
    }
}
