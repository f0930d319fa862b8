/*
 * Opens the place of the last review, read from the static profileCacheY at click time. That field
 * holds an empty Place when no review exists.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class ReviewClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    ReviewClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) profileLoader.fragment.getActivity()).showPlace(UserProfileFragment.profileCacheY);
    }
}
