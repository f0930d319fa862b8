/*
 * Thread whose only job is to post ProfileUiUpdater to the UI thread, and only while the fragment
 * still has an activity. ProfileLoadThread starts it after loading.
 */
package activity.user;

import android.support.v4.app.FragmentActivity;

class ProfileUiThread extends Thread {
    final ProfileLoadThread loader;

    ProfileUiThread(final ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        final FragmentActivity activity = loader.fragment.getActivity();
        if (null != loader.fragment.getActivity()) {
            if (activity != null) {
                activity.runOnUiThread(new ProfileUiUpdater(this));
            }
        }
    }
}
