/*
 * Click handler that calls the fragment's closeMainActivity on each tap and holds no state beyond
 * the fragment.
 */
package activity.user;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final UserProfileFragment fragment;

    ReloadClickListener(final UserProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.closeMainActivity();
    }
}
