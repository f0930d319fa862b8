/*
 * Handles a tap on one account row in the fan page dialog. It stores that account's id and access
 * token as the share target, starts a background thread for the chosen account if the dialog still
 * has an activity, then closes the dialog.
 */
package activity.settings2;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.api.model.FanPage;
import lib.util.ConnectedServicesHelper;

class AccountSelectClickListener implements View.OnClickListener {
    final SettingsFragment.FanPageDialog dialog;
    private final FanPage account;

    AccountSelectClickListener(SettingsFragment.FanPageDialog dialog, FanPage account) {
        this.dialog = dialog;
        this.account = account;
    }

    public void onClick(View v) {
        // 設定分享對象全域變數
        ConnectedServicesHelper.setShareTargetId(dialog.getActivity(), account.getId());
        ConnectedServicesHelper.setShareTargetToken(dialog.getActivity(), account.getAccesstoken());
        final FragmentActivity activity = dialog.getActivity();
        if (activity != null) {
            new AccountSwitchThread(this, activity, account).start();
        }
        dialog.getDialog().dismiss();
    }
}
