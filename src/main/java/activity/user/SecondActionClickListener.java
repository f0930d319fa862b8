/*
 * Opens the places owned by the profile user, using the shared profile's username at click time.
 * ProfileLoadThread attaches it to the own-place button.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    SecondActionClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) profileLoader.fragment.getActivity()).showOwnedPlaces(UserProfileFragment.profile.getUsername());
    }
}
