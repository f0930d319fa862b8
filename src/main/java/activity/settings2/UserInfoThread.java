/*
 * Logs in to the app with the Facebook access token and expiry on a background thread. On success
 * it stores the connected flag and the Facebook login type and clears the share target id and
 * token; on failure it posts a failure toast. A redraw is posted after either outcome, and a
 * separate failure task follows if anything inside the try throws.
 */
package activity.settings2;

import android.app.Activity;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


import lib.api.ApiError;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

class UserInfoThread extends Thread {
    final UserInfoCallback callback;

    UserInfoThread(UserInfoCallback callback) {
        this.callback = callback;
    }

    public void run() {
        boolean pause = false;
        ApiResponse response = callback.fragment.loginWithToken(SettingsFragment.facebookManager.getAccessToken(), SettingsFragment.facebookManager.getExpires());
        // The connect that set awaitingLogin ends here, so a later share or fan page tap is not taken for it.
        callback.fragment.awaitingLogin = false;
        try {
            if(response.isSuccess() == true) {
                // An error in this block is only logged, so the flags below are still stored.
                try {
                    Bundle params = new Bundle();
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = formattedDate.format(date);
                    params.putString("Date", strDate);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                ConnectedServicesHelper.setFacebookConnected(callback.fragment.getActivity(), true);
                ConnectedServicesHelper.setLoginType(callback.fragment.getActivity(), "facebook");
                ConnectedServicesHelper.setShareTargetId(callback.fragment.getActivity(), null);
                ConnectedServicesHelper.setShareTargetToken(callback.fragment.getActivity(), null);
            } else {
                callback.fragment.getActivity().runOnUiThread(new ConnectFailToastRunnable(this));
            }
            // This is posted after both outcomes, so on failure the redraw comes after the toast
            // task.
            callback.fragment.getActivity().runOnUiThread(new FragmentRefreshRunnable(this));
        } catch (ApiError e) {
            pause = true;
        } catch (Exception e) {
            pause = true;
        }

        // pause is set only when a UI-thread post or a flag write above throws. The failure task
        // is then skipped if the fragment no longer has an activity.
        if (pause) {
            Activity activity = callback.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ConnectFailRunnable(this));
            }
        }
    }
}
