/*
 * Does the same UI work as ConnectFailRunnable, but is posted when the exchange throws, including
 * on a null response: it hides progress and shows the connect-failure toast.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class ConnectFailToastRunnable implements Runnable {

    final FbConnectThread worker;

    ConnectFailToastRunnable(FbConnectThread worker) {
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
