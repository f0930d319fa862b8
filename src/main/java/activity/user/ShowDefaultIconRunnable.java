/*
 * UI-thread task that shows the follow button at image level 0, the not-following look. Any
 * failure is logged instead of thrown.
 */
package activity.user;

import android.view.View;

class ShowDefaultIconRunnable implements Runnable {
    final UserProfileFragment fragment;

    ShowDefaultIconRunnable(final UserProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void run() {
        try {
            fragment.followStatusButton.setImageLevel(0);
            fragment.followStatusButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
