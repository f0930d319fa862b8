/*
 * Opens the review history for the shared profile's username, read at click time. The host
 * activity must be a MainActivity for the cast to succeed.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class FifthActionClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    FifthActionClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) profileLoader.fragment.getActivity()).showReviewHistory(UserProfileFragment.profile.getUsername());
    }
}
