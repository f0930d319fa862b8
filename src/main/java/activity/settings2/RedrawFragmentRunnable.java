/*
 * UI-thread task that redraws the settings fragment through updateViews for a session status
 * callback.
 */
package activity.settings2;

class RedrawFragmentRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    RedrawFragmentRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fragment.updateViews();
    }
}
