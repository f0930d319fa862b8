/*
 * Runs on the UI thread after a failed first following-list load. It sets a one-line empty-state
 * message and shows the placeholder image and text.
 */
package activity.user;

import android.view.View;

class EmptyFollowListMessage implements Runnable {
    final FollowListLoadThread loader;

    EmptyFollowListMessage(FollowListLoadThread loadThread) {
        this.loader = loadThread;
    }

    @Override
    public void run() {
        loader.owner.noContentText.setText("沒有您的追蹤喔！\n");
        loader.owner.noContentImage.setVisibility(View.VISIBLE);
        loader.owner.noContentText.setVisibility(View.VISIBLE);
    }
}
