/*
 * Sends the edited profile fields to the update API from a background thread. On success it stores
 * the new username and user info, refreshes login state, starts photo uploads or profile saves by
 * where each photo came from, shows a success message and replaces the edit fragment with the
 * user's profile. Nothing happens without an activity, and any exception ends the run silently.
 */
package activity.user;

import activity.MainActivity;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.user.UserApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

class ProfileSaveThread extends Thread {
	
	final EditUserProfileFragment fragment;

	ProfileSaveThread(EditUserProfileFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
        // Looper.prepare gives this background thread a Looper so that code run from it can create
        // Handlers.
        Looper.prepare();
		
		try {
			final ApiResponse response;
			final FragmentActivity fragmentActivity = fragment.getActivity();
			if (fragmentActivity != null) {
				final Bundle parameters = new Bundle();
				parameters.putString("username", fragment.accountField.getText().toString());
				parameters.putString("fullName", new String(fragment.nicknameField.getText().toString().getBytes(),
						"utf-8"));
				parameters.putString("birthday", fragment.birthdayDate);
				parameters.putString("gender", fragment.gender);
				parameters.putString("hometown", new String(fragment.livingPlaceField.getText().toString().getBytes(),
						"utf-8"));
				
				response = UserApi.getInstance().updateProfile(fragmentActivity, parameters);
				if (response.isSuccess()) {
					// Stores the new account name, which the profile reopened below is looked up
					// by, also as the user id and name the menu shows.
					ConnectedServicesHelper.setUsername(fragment.getActivity(), fragment.accountField.getText().toString());
					ConnectedServicesHelper.saveUserInfo(fragmentActivity, fragment.accountField.getText().toString(),
							fragment.nicknameField.getText().toString(), ConnectedServicesHelper.getUserPhotoUrl(fragmentActivity));
	                
	                // Casting assumes the host is MainActivity; any other host throws
	                // ClassCastException, which is caught below and skips the rest of the success
	                // path.
	                final MainActivity activity = (MainActivity)fragmentActivity;
				    activity.updateLoginState();
				    // Only when at least one photo was chosen: if neither photo is from Facebook,
				    // each chosen photo is uploaded; if either is, saveProfile runs once and only
				    // the other photo, when chosen, is uploaded; with both from Facebook nothing
				    // is uploaded.
				    if (fragment.userPhotoUri != null || fragment.coverPhotoUri != null) {
				        if (!fragment.coverPhotoFromFacebook && !fragment.userPhotoFromFacebook) {
				            if (fragment.coverPhotoUri != null) {
				                fragment.uploadCoverPhoto();
				            }
				            if (fragment.userPhotoUri != null) {
				                fragment.uploadUserPhoto();
				            }
				        }
				        else {
				            if (fragment.coverPhotoFromFacebook && fragment.userPhotoFromFacebook) {
				                fragment.saveProfile();
				            }
				            else if (fragment.userPhotoFromFacebook) {
				                fragment.saveProfile();
				                if (fragment.coverPhotoUri != null) {
                                    fragment.uploadCoverPhoto();
                                }
				            }
				            else if (fragment.coverPhotoFromFacebook) {
				                fragment.saveProfile();
                                if (fragment.userPhotoUri != null) {
                                    fragment.uploadUserPhoto();
                                }
				            }
				        }
				    }
					
                    // items is cleared so the message list shows only the success entry.
                    fragment.items.clear();
					final HashMap<String,String> item = new HashMap<String, String>();
					item.put("title", fragment.getString(R.string.str_dialog_edit_profile_update_success_title));
					item.put("message", fragment.getString(R.string.str_dialog_edit_profile_update_success_message));
					item.put("image", fragment.getImageUri(R.drawable.bg_placedetail_bottombar_reportproblem));
					fragment.items.add(item);
					fragment.showReturnedMessage(fragment.items);
					
				    // The edit fragment is removed before the profile opens; showUserProfile looks
				    // up the username stored above.
				    fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
				    fragment.refreshProfile();
				    ((MainActivity) fragment.getActivity()).showUserProfile(ConnectedServicesHelper.getUsername(fragment.getActivity()));
				}
			}
		} catch (final ApiException e) {
		} catch (final Exception e1) {
		}
	}
}
