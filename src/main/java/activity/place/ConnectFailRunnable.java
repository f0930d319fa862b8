/*
 * Runs on the UI thread when the Facebook token exchange reports failure: it hides the fragment's
 * progress indicator and shows a short connect-failure toast.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class ConnectFailRunnable implements Runnable {

    final FbConnectThread worker;

    ConnectFailRunnable(FbConnectThread worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.callback.owner.hideProgress();
        Toast.makeText(worker.callback.owner.getActivity(),
                R.string.str_fbconnect_fail,
                Toast.LENGTH_SHORT).show();
    }
}
