/*
 * UI-thread task posted when the session sync throws. It redraws the settings fragment, then shows
 * the short connect-failed toast.
 */
package activity.settings2;

import android.widget.Toast;

import com.taiwanyo.places.android.R;

class SyncFailToastRunnable implements Runnable {
    final SessionSyncThread thread;

    SyncFailToastRunnable(SessionSyncThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.callback.fragment.updateViews();
        Toast.makeText(thread.callback.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
    }
}
