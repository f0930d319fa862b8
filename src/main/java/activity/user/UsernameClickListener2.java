package activity.user;

import activity.MainActivity;

import android.view.View;

class UsernameClickListener2 implements View.OnClickListener {
	
	final ProfileLoadThread owner;

	UsernameClickListener2(ProfileLoadThread owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(View view) {
        // Reads the shared static profile at click time, so it follows the last loaded profile.
        final MainActivity activity = (MainActivity) owner.fragment.getActivity();
        activity.showFollowers(UserProfileFragment.profile.getUsername());
    }
}
