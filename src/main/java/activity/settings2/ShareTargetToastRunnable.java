/*
 * UI-thread task that shows a long toast, on the dialog's activity, made of a fixed prefix
 * followed by the chosen target name.
 */
package activity.settings2;

import android.widget.Toast;

class ShareTargetToastRunnable implements Runnable {
    final ShareTargetClickListener listener;
    private final String target;

    ShareTargetToastRunnable(ShareTargetClickListener listener, String target) {
        this.listener = listener;
        this.target = target;
    }

    @Override
    public void run() {
        Toast.makeText(listener.dialog.getActivity(), "您選擇分享至：" + target, Toast.LENGTH_LONG).show();
    }
}
