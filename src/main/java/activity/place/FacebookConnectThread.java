/*
 * Background thread that passes the shared Facebook helper's access token and expiry to the
 * fragment's login builder, then posts a UI-thread runnable with the outcome. On success it
 * records the connection in ConnectedServicesHelper and posts the success step, but only when the
 * activity is a MainActivity. A response that is not a success posts the fail step instead. An
 * exception inside the try sets an error flag, and the error step is posted afterwards if the
 * activity is still attached.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;


import lib.api.ApiError;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

class FacebookConnectThread extends Thread
{
    final FacebookUserCallback callback;

    FacebookConnectThread(final FacebookUserCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        final ApiResponse response = this.callback.fragment.buildLoginResult(WriteReviewFragment.facebookHelper.getAccessToken(), WriteReviewFragment.facebookHelper.getExpires());
        boolean error = false;
        try
        {
            if (response.isSuccess())
            {
                ConnectedServicesHelper.setFacebookConnected(this.callback.fragment.getActivity(), true);

                final FragmentActivity activity = this.callback.fragment.getActivity();
                if (activity != null && activity instanceof MainActivity)
                {
                    this.callback.fragment.getActivity().runOnUiThread(new FacebookConnectSuccessRunnable(this));
                }
            }
            else
            {
                this.callback.fragment.getActivity().runOnUiThread(new FacebookConnectFailRunnable(this));
            }
        }
        catch (final ApiError apiEx)
        {
            error = true;
        }
        catch (final Exception ex)
        {
            error = true;
        }

        if (error)
        {
            if (this.callback.fragment.getActivity() != null)
            {
                this.callback.fragment.getActivity().runOnUiThread(new FacebookConnectErrorRunnable(this));
            }
        }
    }
}
