/*
 * Runs on the UI thread when the login result response is not a success. It ends the fragment's
 * loading state and shows a short failure toast.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class FacebookConnectFailRunnable implements Runnable
{
    final FacebookConnectThread t;

    FacebookConnectFailRunnable(FacebookConnectThread t)
    {
        this.t = t;
    }

    public void run()
    {
        this.t.callback.fragment.onRequestFinished();

        Toast.makeText(this.t.callback.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT)
            .show();
    }
}
