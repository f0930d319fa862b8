/*
 * Sets the follow button's image level from the relationship that FollowStatusThread fetched, then
 * makes the button visible. It is posted to the UI thread because it touches views.
 */
package activity.user;

import android.view.View;

class FollowIconRunnable implements Runnable {
    final FollowStatusThread followThread;
    private final boolean following;

    FollowIconRunnable(final FollowStatusThread followStatusThread, final boolean following) {
        followThread = followStatusThread;
        this.following = following;
    }

    @Override
    public void run() {
        try {
            // Level 1 marks following and level 0 marks not following, the same mapping that
            // FollowIconUpdater and ShowDefaultIconRunnable use.
            if (following) {
                followThread.fragment.followStatusButton.setImageLevel(1);
            } else {
                followThread.fragment.followStatusButton.setImageLevel(0);
            }
            followThread.fragment.followStatusButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
