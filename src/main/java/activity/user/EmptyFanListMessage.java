/*
 * Runs on the UI thread after a failed first fan load. It sets a two-line empty-state message and
 * shows the placeholder image and text.
 */
package activity.user;

import android.view.View;

class EmptyFanListMessage implements Runnable {
    final FanListLoadThread loader;

    EmptyFanListMessage(FanListLoadThread loadThread) {
        this.loader = loadThread;
    }

    @Override
    public void run() {
        loader.owner.noContentText.setText("沒有您的通知喔\n" +
                "趕快去交朋友吧");
        loader.owner.noContentImage.setVisibility(View.VISIBLE);
        loader.owner.noContentText.setVisibility(View.VISIBLE);
    }
}
