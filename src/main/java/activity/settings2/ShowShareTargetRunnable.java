/*
 * UI-thread task that creates a new FanPageDialog on the settings fragment and shows it through
 * the fragment manager under a fixed tag.
 */
package activity.settings2;

class ShowShareTargetRunnable implements Runnable {
    final AccountsCallback callback;

    ShowShareTargetRunnable(AccountsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The fragment.new form binds the inner dialog to this fragment instance.
        SettingsFragment.FanPageDialog selectShareToTarget = callback.runnable.thread.callback.fragment.new FanPageDialog();
        selectShareToTarget.show(callback.runnable.thread.callback.fragment.getFragmentManager(), "SelectShareToTargetDialogFragment");
    }
}
