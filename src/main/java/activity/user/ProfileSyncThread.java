/*
 * Copies the static pending profile held by UserProfileFragment into the stored user info, then
 * asks the main menu fragment in menu_frame to refresh its profile display. It does nothing unless
 * the user is logged in and a pending profile exists, and a missing photo is saved as a null URL.
 * Errors are printed; the menu update is caught on its own, so a failure there leaves the saved
 * user info in place.
 */
package activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.taiwanyo.places.android.R;

import lib.util.ConnectedServicesHelper;
import ui.custom.MainMenuFragment;

class ProfileSyncThread extends Thread  {
	
	final EditUserProfileFragment fragment;

	ProfileSyncThread(EditUserProfileFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
    public void run() {
        try {
            final FragmentActivity activity = fragment.getActivity();
            if (ConnectedServicesHelper.isLoggedIn(activity) && UserProfileFragment.pendingProfile != null) {
                // Update user info
                if (UserProfileFragment.pendingProfile.getPhoto() == null) {
                    ConnectedServicesHelper.saveUserInfo(fragment.getActivity(), UserProfileFragment.pendingProfile.getUsername(),
                            UserProfileFragment.pendingProfile.getFullName(), null);
                }
                else {
                    ConnectedServicesHelper.saveUserInfo(fragment.getActivity(), UserProfileFragment.pendingProfile.getUsername(),
                            UserProfileFragment.pendingProfile.getFullName(), UserProfileFragment.pendingProfile.getPhoto().getUrl());
                }

                // Update menu
                final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                final Fragment menu = fragmentManager.findFragmentById(R.id.menu_frame);
                // instanceof also rejects null when no fragment sits in menu_frame.
                if (menu instanceof MainMenuFragment) {
                    try {
                        ((MainMenuFragment) menu).updateProfile(activity);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
