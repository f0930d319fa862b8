/*
 * Runs off the UI thread after a Facebook user request and finishes whichever action the fragment
 * has pending. Only the first set flag among awaitingLogin, awaitingPublish and
 * awaitingManagePages is handled and cleared. Login and publish log in to the app with the
 * Facebook token and expiry, while the fan page flow fetches the accounts or only redraws. The
 * outcome decides the stored connected flag, and any exception posts a failure toast.
 */
package activity.settings2;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;

import com.facebook.Session;


import lib.api.ApiError;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

class SessionSyncThread extends Thread {
    final SessionUserCallback callback;
    private final Session session;

    SessionSyncThread(final SessionUserCallback callback, final Session session) {
        this.callback = callback;
        this.session = session;
    }

    public void run() {
        ApiResponse response = null;
        boolean pause = false;
        boolean refresh = false;
        // 粉絲頁流程不需檢查登入結果
        boolean skipCheck = false;

        try {
            // The login and publish paths replace this response with the login result. It is not
            // read otherwise, because refresh stays false or skipCheck is true.
            response = new ApiResponse(null);
            if (callback.fragment.awaitingLogin == true) {
                callback.fragment.awaitingLogin = false;
                response = callback.fragment.loginWithToken(SettingsFragment.facebookManager.getAccessToken(), SettingsFragment.facebookManager.getExpires());
                refresh = true;
            } else if (callback.fragment.awaitingPublish == true) {
                callback.fragment.awaitingPublish = false;
                response = callback.fragment.loginWithToken(SettingsFragment.facebookManager.getAccessToken(), SettingsFragment.facebookManager.getExpires());
                refresh = true;
            } else if (callback.fragment.awaitingManagePages == true) {
                callback.fragment.awaitingManagePages = false;
                // 如果是從分享抽出的fragment就很嚴厲地不讓你進入看fan page的部分
                FragmentActivity activity = callback.fragment.getActivity();
                // The fan page accounts are fetched only when the host is MainActivity; any other
                // host only redraws. Both cases count as connected below.
                if (activity != null && activity instanceof MainActivity) {
                    callback.fragment.getActivity().runOnUiThread(new FetchAccountsRunnable(this, session));
                    refresh = true;
                    skipCheck = true;
                } else {
                    if (activity != null) {
                        activity.runOnUiThread(new RefreshOnlyRunnable(this));
                    }
                    refresh = true;
                    skipCheck = true;
                }
            }

            // Outcomes: no pending flag gives not connected; a login or publish success gives
            // connected; a login or publish failure gives not connected plus a toast; the fan page
            // flow gives connected.
            if(refresh == false) {
                ConnectedServicesHelper.setFacebookConnected(callback.fragment.getActivity(), false);
            } else if(skipCheck == false) {
                if (response.isSuccess() == true) {
                    // 成功就繼續操作
                    ConnectedServicesHelper.setFacebookConnected(callback.fragment.getActivity(), true);
                } else {
                    ConnectedServicesHelper.setFacebookConnected(callback.fragment.getActivity(), false);
                    callback.fragment.getActivity().runOnUiThread(new ReconnectFailToastRunnable(this));
                }
            } else {
                ConnectedServicesHelper.setFacebookConnected(callback.fragment.getActivity(), true);
            }
        } catch (ApiError e) {
            e.printStackTrace();
            pause = true;
        } catch (ApiException e) {
            e.printStackTrace();
            pause = true;
        } catch (Exception e) {
            e.printStackTrace();
            pause = true;
        }

        // Exceptions from any step above, loginWithToken included, end up here, and the toast is
        // posted only while the fragment still has an activity.
        if(pause == true && callback.fragment.getActivity() != null) {
            callback.fragment.getActivity().runOnUiThread(new SyncFailToastRunnable(this));
        }
    }
}
