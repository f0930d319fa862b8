/*
 * UI-thread task posted at the end of the user info login to redraw the settings fragment.
 */
package activity.settings2;

class FragmentRefreshRunnable implements Runnable {
    final UserInfoThread thread;

    FragmentRefreshRunnable(UserInfoThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.callback.fragment.updateViews();
    }
}
