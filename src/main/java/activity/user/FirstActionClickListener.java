/*
 * Opens the followers list for the shared profile's username. ProfileLoadThread attaches it to the
 * fans button, and each click casts the activity to MainActivity.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    FirstActionClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) profileLoader.fragment.getActivity()).showFollowers(UserProfileFragment.profile.getUsername());
    }
}
