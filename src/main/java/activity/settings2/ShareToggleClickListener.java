/*
 * Toggles the share switch. Turning it on sets shareReviewChecked and awaitingPublish, shows
 * progress, and opens a Facebook session the same way the connect switch does: sessionCallback for
 * a stored Facebook login type, or, with no stored type, openedSessionCallback after the connect
 * choice and login type are recorded. Turning it off clears the flag and the stored share setting
 * and leaves the connection alone.
 */
package activity.settings2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.taiwanyo.places.android.R;

import lib.util.ConnectedServicesHelper;

class ShareToggleClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ShareToggleClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Each tap clears the stored declined flag first.
        ConnectedServicesHelper.setConnectDeclined(fragment.getActivity(), false);
        // 如果未連線，先連線
        if(fragment.shareReviewChecked == false) {
            fragment.shareReviewChecked = true;
            fragment.showProgress();
            fragment.awaitingPublish = true;

            // 如果己登入，進入上次的登入狀態
            final String loggedUser = ConnectedServicesHelper.getLoginType(fragment.getActivity());
            if (loggedUser != null) {
                // A stored login type without "facebook" opens no session, yet the switch still
                // shows as on.
                if(loggedUser.contains("facebook")) {
                    SettingsFragment.facebookManager.initSession(fragment, fragment.savedState, fragment.sessionCallback);
                    SettingsFragment.facebookManager.openSession(fragment, fragment.sessionCallback);
                    fragment.updateViews();
                }
            } else {
                // 記錄使用者選擇了連結FB, 供登入成功以後使用
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(fragment.getResources().getString(R.string.pref_key_fbconnect), true);
                editor.commit();
                ConnectedServicesHelper.setLoginType(fragment.getActivity(), "facebook");
                SettingsFragment.facebookManager.initSession(fragment, fragment.savedState, fragment.openedSessionCallback);
                SettingsFragment.facebookManager.openSession(fragment, fragment.openedSessionCallback);
                fragment.updateViews();
            }
        } else {
            // Only the share setting is stored as off; the stored connected flag is left as it is.
            fragment.shareReviewChecked = false;
            ConnectedServicesHelper.setFacebookShareEnabled(fragment.getActivity(), false);
        }
        fragment.shareReviewButton.setImageLevel(fragment.shareReviewChecked ? 1 : 0);
        // 如果按下分享，一定會連線
        if(fragment.shareReviewChecked == true) {
            fragment.fbConnected = true;
            fragment.fbConnectButton.setImageLevel(1);
        }

    }
}
