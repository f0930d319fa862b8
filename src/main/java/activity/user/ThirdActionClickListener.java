/*
 * Opens the favorites of the profile user, with the username read from the shared profile at click
 * time. It is attached to the favorite button.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    ThirdActionClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) profileLoader.fragment.getActivity()).showFavorites(UserProfileFragment.profile.getUsername());
    }
}
