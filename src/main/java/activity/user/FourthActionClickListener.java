/*
 * Opens the check-in history for the shared profile's username. It is attached to the check-in
 * arrow and reads the username at click time.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class FourthActionClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    FourthActionClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) profileLoader.fragment.getActivity()).showCheckinHistory(UserProfileFragment.profile.getUsername());
    }
}
