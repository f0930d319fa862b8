/*
 * UI-thread task posted when the token login reports failure. It redraws the settings fragment,
 * then shows the short connect-failed toast over its activity.
 */
package activity.settings2;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class ConnectFailToastRunnable implements Runnable {
    final UserInfoThread thread;

    ConnectFailToastRunnable(UserInfoThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.callback.fragment.updateViews();
        Toast.makeText(thread.callback.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
    }
}
