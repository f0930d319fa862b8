/*
 * Handles a tap on the share target setting. When Facebook is connected, it shows progress, marks
 * awaitingManagePages and opens the session with sessionCallback, so that the sync thread later
 * fetches the fan pages. Otherwise it shows one fixed prompt through the fragment's message
 * display.
 */
package activity.settings2;

import android.view.View;

import java.util.HashMap;

class ShareClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ShareClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if(fragment.fbConnected == true) {
            fragment.showProgress();
            // The flag is set before the session opens, so the sync thread started from the
            // callback finds it.
            fragment.awaitingManagePages = true;
            SettingsFragment.facebookManager.initSession(fragment, fragment.savedState, fragment.sessionCallback);
            SettingsFragment.facebookManager.openSession(fragment, fragment.sessionCallback);
            fragment.updateViews();
        } else {
            HashMap<String, String> message = new HashMap<String, String>();
            message.put("message", "要先連結Facebook及開啟分享讚才能選噢");
            message.put("title", "facebook 登入");
            message.put("image", "null");
            fragment.returnedMessages.clear();
            fragment.returnedMessages.add(message);
            fragment.showReturnedMessage(fragment.returnedMessages, -1);
        }
    }
}
