/*
 * Click handler for the follow button. Each tap flips between the server's state and its opposite,
 * then posts FollowIconUpdater to redraw the icon and refresh the profile.
 */
package activity.user;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class FollowToggleListener implements View.OnClickListener {
    final FollowStatusThread followThread;
    /**
     * Relationship reported by the server when the listener was built; it is never changed.
     */
    private final boolean following;
    boolean isFollowing;
    boolean toggled;

    FollowToggleListener(final FollowStatusThread followStatusThread, final boolean isFollowing) {
        followThread = followStatusThread;
        following = isFollowing;
        this.isFollowing = false;
        toggled = false;
    }

    @Override
    public void onClick(final View v) {
        // After each tap, isFollowing equals following XOR toggled. With following false, the
        // first tap gives true and the second gives false again.
        if (toggled) {
            toggled = false;
            if (!following) {
                isFollowing = false;
            } else {
                isFollowing = true;
            }
        } else {
            toggled = true;
            if (!following) {
                isFollowing = true;
            } else {
                isFollowing = false;
            }
        }
        final FragmentActivity activity = followThread.fragment.getActivity();
        // The update is posted only while the fragment has an activity and is resumed. Otherwise a
        // tap still flips the state but nothing is redrawn.
        if (null != activity) {
            if (followThread.fragment.isResumed()) {
                activity.runOnUiThread(new FollowIconUpdater(this));
            }
        }
    }
}
