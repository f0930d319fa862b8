/*
 * Toggles the Facebook connect switch. Turning it on sets fbConnected and awaitingLogin, then
 * opens a Facebook session. With a stored login type containing "facebook" it uses
 * sessionCallback; with no stored login type it first records the connect choice and the login
 * type and uses openedSessionCallback. Turning it off clears both switches and their stored flags,
 * then runs logout on a background thread.
 */
package activity.settings2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.taiwanyo.places.android.R;

import lib.util.ConnectedServicesHelper;

class FacebookConnectClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    FacebookConnectClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Any tap clears the stored declined flag, before either branch runs.
        ConnectedServicesHelper.setConnectDeclined(fragment.getActivity(), false);
        if(fragment.fbConnected == false) {
            fragment.fbConnected = true;
            fragment.awaitingLogin = true;
            // 如果己登入，進入上次的登入狀態
            final String loggedUser = ConnectedServicesHelper.getLoginType(fragment.getActivity());
            // A stored login type without "facebook" opens no session, yet fbConnected stays true.
            if (loggedUser != null) {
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
                // commit writes synchronously, so the choice is saved before the session is
                // opened.
                editor.commit();
                ConnectedServicesHelper.setLoginType(fragment.getActivity(), "facebook");
                SettingsFragment.facebookManager.initSession(fragment, fragment.savedState, fragment.openedSessionCallback);
                SettingsFragment.facebookManager.openSession(fragment, fragment.openedSessionCallback);
                fragment.updateViews();
            }
        } else {
            fragment.fbConnected = false;
            fragment.shareReviewChecked = false;
            fragment.fbConnectButton.setImageLevel(0);
            fragment.shareReviewButton.setImageLevel(0);
            ConnectedServicesHelper.setFacebookConnected(fragment.getActivity(), false);
            ConnectedServicesHelper.setFacebookShareEnabled(fragment.getActivity(), false);

            // Logout starts only after the stored flags have been cleared.
            new DisconnectThread(this).start();
        }
        // The button image follows the final fbConnected value: level 1 for on, 0 for off.
        fragment.fbConnectButton.setImageLevel( (fragment.fbConnected) ? 1 : 0 );
        fragment.updateViews();
    }
}
