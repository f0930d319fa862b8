/*
 * Opens a UserFollowListFragment for the profile held in UserProfileFragment's static profile,
 * passing its username under the userName key and showing it through MainActivity.showFragment
 * with the tag UserFollowListFragment.
 */
package activity.user;

import activity.MainActivity;

import android.os.Bundle;
import android.view.View;

class UsernameClickListener2 implements View.OnClickListener {
	
	final ProfileLoadThread owner;

	UsernameClickListener2(ProfileLoadThread owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(View view) {
        final MainActivity activity = (MainActivity) owner.fragment.getActivity();
        final Bundle args = new Bundle();
        // The username is read at click time, so it follows whichever profile is loaded then.
        args.putString("userName", UserProfileFragment.profile.getUsername());
        final UserFollowListFragment following = new UserFollowListFragment();
        following.setArguments(args);
        activity.showFragment(following, true, "UserFollowListFragment");
    }
}
