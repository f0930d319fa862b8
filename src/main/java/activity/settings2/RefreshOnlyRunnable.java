/*
 * Redraws the settings fragment when the fan page flow is declined because the host is not
 * MainActivity.
 */
package activity.settings2;

class RefreshOnlyRunnable implements Runnable {
    final SessionSyncThread thread;

    RefreshOnlyRunnable(SessionSyncThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.callback.fragment.updateViews();
    }
}
