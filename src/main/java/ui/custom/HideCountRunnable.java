/*
 * Runs on the main thread to hide the menu fragment's notification badge after a failed count. It
 * skips the step when no badge view exists.
 */
package ui.custom;

import android.view.View;

class HideCountRunnable implements Runnable {
    final NotificationCountThread thread;

    HideCountRunnable(NotificationCountThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.fragment.notificationBadge != null) {
            thread.fragment.notificationBadge.setVisibility(View.GONE);
        }
    }
}
