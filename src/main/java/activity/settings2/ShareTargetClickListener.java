/*
 * Handles picking the user's own profile as share target. It copies the stored Facebook user id
 * into the share target id, posts a toast naming target, then closes the dialog.
 */
package activity.settings2;

import android.view.View;

import lib.util.ConnectedServicesHelper;

class ShareTargetClickListener implements View.OnClickListener {
    final SettingsFragment.FanPageDialog dialog;
    private final String target;

    ShareTargetClickListener(SettingsFragment.FanPageDialog dialog, String target) {
        this.dialog = dialog;
        this.target = target;
    }

    public void onClick(View v) {
        // Only the id is written here; the stored share target token is not changed.
        ConnectedServicesHelper.setShareTargetId(dialog.getActivity(), ConnectedServicesHelper.getFacebookUserId(dialog.getActivity()));
        dialog.getActivity().runOnUiThread(new ShareTargetToastRunnable(this, target));

        dialog.getDialog().dismiss();
    }
}
