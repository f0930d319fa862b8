/*
 * Runs on the UI thread after the connect thread catches an exception. It ends the fragment's
 * loading state and then shows a short failure toast.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class FacebookConnectErrorRunnable implements Runnable
{
    final FacebookConnectThread t;

    FacebookConnectErrorRunnable(FacebookConnectThread t)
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
