/*
 * UI-thread task that redraws the settings fragment after an accounts reply, whether or not
 * parsing succeeded.
 */
package activity.settings2;

class AccountsFailRunnable implements Runnable {
    final AccountsCallback callback;
    AccountsFailRunnable(AccountsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.runnable.thread.callback.fragment.updateViews();
    }
}
