/*
 * Worker thread that finishes a Facebook connection. Through the fragment, it exchanges the
 * session's access token and expiry for an app login, then posts the outcome to the UI thread. On
 * success it records the connection and posts ShowConnectedRunnable, but only under a MainActivity
 * host. If the response reports failure, it posts ConnectFailRunnable.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;

import lib.api.ApiError;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

class FbConnectThread extends Thread {
    final MeRequestCallback callback;

    FbConnectThread(final MeRequestCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiResponse authIdentity = callback.owner.exchangeToken(CheckinFragment.sessionManager.getAccessToken(),
                CheckinFragment.sessionManager.getExpires());
        boolean stuffFailed = false;
        try {

            if (authIdentity.isSuccess()) {
                ConnectedServicesHelper.setFacebookConnected(callback.owner.getActivity(), true);
                FragmentActivity activity = callback.owner.getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    callback.owner.getActivity().runOnUiThread(new ShowConnectedRunnable(this));
                }

            } else {
                if (callback.owner.getActivity() != null) callback.owner.getActivity().runOnUiThread(new ConnectFailRunnable(this));
            }
        } catch (ApiError e) {
            stuffFailed = true;
        } catch (Exception e) {
            stuffFailed = true;
        }
        // Any exception, including the null pointer from a null exchangeToken result, sets
        // stuffFailed and leads to the failure toast; nothing is posted if the host is gone.
        FragmentActivity hostActivity = callback.owner.getActivity();
        if (stuffFailed && hostActivity != null) {
            hostActivity.runOnUiThread(new ConnectFailToastRunnable(this));
        }
    }
}
