/*
 * Runs on the main thread to write an unread count into the menu badge and show it. A count of
 * zero or a missing badge leaves the badge unchanged, hidden since onCreateView.
 */
package ui.custom;

import android.view.View;

class SetCountRunnable implements Runnable {
    final NotificationCountThread thread;
    private final int count;

    SetCountRunnable(NotificationCountThread thread, int count) {
        this.thread = thread;
        this.count = count;
    }

    @Override
    public void run() {
        if (count > 0 && thread.fragment.notificationBadge != null) {
            thread.fragment.notificationBadge.setText(String.valueOf(count));
            thread.fragment.notificationBadge.setVisibility(View.VISIBLE);

        }
    }
}
