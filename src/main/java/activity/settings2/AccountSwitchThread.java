/*
 * Background thread started from an account pick. It posts two tasks to the activity's UI thread,
 * the first built with the chosen account and the second built from this thread.
 */
package activity.settings2;

import android.support.v4.app.FragmentActivity;

import lib.api.model.FanPage;

class AccountSwitchThread extends Thread {
    final AccountSelectClickListener listener;
    final FragmentActivity activity;
    private final FanPage account;

    AccountSwitchThread(AccountSelectClickListener listener, final FragmentActivity _activity, final FanPage _account) {
        this.listener = listener;
        activity = _activity;
        account = _account;
    }

    public void run() {
        try {
            activity.runOnUiThread(new ShareTargetToast(this, account));
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            activity.runOnUiThread(new ReloadSettingsTask(this));
        }
    }
}
