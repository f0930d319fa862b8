/*
 * Click listener that asks the host activity to show the profile for the stored user's username.
 * The host must be a MainActivity; otherwise the cast throws ClassCastException, and with no
 * activity attached the call throws NullPointerException.
 */
package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.User;

class UserProfileClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter owner;
    private final User user;

    UserProfileClickListener(final PlaceReviewListFragment.ReviewListAdapter owner, final User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity)owner.fragment.getActivity()).showUserProfile(user.getUsername());
    }
}
