/*
 * Opens the tapped fan row's profile through MainActivity.showUserProfile with the row's username,
 * which may be null. The cast needs the fan fragment to be attached to a MainActivity when the row
 * is tapped.
 */
package activity.user;

import activity.MainActivity;

import android.view.View;

class UserItemClickListener implements View.OnClickListener {
    private final String username;
    final UserFansListFragment.FanListAdapter adapter;

    UserItemClickListener(UserFansListFragment.FanListAdapter adapter, String username) {
        this.adapter = adapter;
        this.username = username;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) adapter.fragment.getActivity()).showUserProfile(username);
    }
}
