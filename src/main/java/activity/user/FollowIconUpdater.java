/*
 * Runs on the UI thread after each follow toggle. It sets the button's image level from the
 * listener's current isFollowing, then hands that state and the viewed user's id to
 * refreshProfile.
 */
package activity.user;

class FollowIconUpdater implements Runnable {
    final FollowToggleListener toggleListener;

    FollowIconUpdater(final FollowToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void run() {
        if (!toggleListener.isFollowing) {
            toggleListener.followThread.fragment.followStatusButton.setImageLevel(0);
        } else {
            toggleListener.followThread.fragment.followStatusButton.setImageLevel(1);
        }
        toggleListener.followThread.fragment.refreshProfile(toggleListener.isFollowing, toggleListener.followThread.fragment.userId);
    }
}
