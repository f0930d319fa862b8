/*
 * Opens the app menu by casting the fragment's activity to MainActivity and calling showMenu, so
 * it needs that host type.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final UserProfileFragment fragment;

    MainMenuClickListener(final UserProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) fragment.getActivity()).showMenu();
    }
}
