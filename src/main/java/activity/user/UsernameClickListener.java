/*
 * Click handler for a follow-list entry that opens the profile of the username fixed at
 * construction. It reaches the activity through the adapter's fragment and casts it to
 * MainActivity.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class UsernameClickListener implements View.OnClickListener {
    final UserFollowListFragment.FollowListAdapter adapter;
    private final String username;

    UsernameClickListener(final UserFollowListFragment.FollowListAdapter badgeAdapter, final String username) {
        adapter = badgeAdapter;
        this.username = username;
    }

    @Override
    public void onClick(final View v) {
        ((MainActivity) adapter.fragment.getActivity()).showUserProfile(username);
    }
}
