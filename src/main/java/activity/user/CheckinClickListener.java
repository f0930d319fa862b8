/*
 * Click handler that opens the place of the last check-in. It reads the static profileCacheX when
 * tapped, and ProfileUiUpdater sets that field from the last check-in.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class CheckinClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    CheckinClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) profileLoader.fragment.getActivity()).showPlace(UserProfileFragment.profileCacheX);
    }
}
