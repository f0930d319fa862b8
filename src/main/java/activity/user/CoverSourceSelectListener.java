/*
 * Handles the choice made in the user photo source dialog. Camera and gallery point the owner's
 * userPhotoUri at a file and then start the capture or pick with the numbers 0 and 1. Facebook
 * starts ProfilePhotoLoader when an account is connected. Otherwise it shows a connect prompt
 * through the owner and opens SettingsFragment.
 */
package activity.user;

import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings2.SettingsFragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;

import com.taiwanyo.places.android.R;

import java.io.IOException;
import java.util.HashMap;

import lib.util.ConnectedServicesHelper;
import lib.util.photo.PhotoUtils;

class CoverSourceSelectListener implements DialogInterface.OnClickListener {
	/**
	 * Results go to picker.owner, the profile fragment that holds userPhotoUri and the message
	 * items.
	 */
	final EditUserProfileFragment.UserPhotoPickerFragment picker;
	CoverSourceSelectListener (EditUserProfileFragment.UserPhotoPickerFragment pickerParam) {
		this.picker = pickerParam;
	};
	@Override
	public void onClick(DialogInterface dialog, int which) {	
		switch (which) {
			/* 0) Camera
			 * 1) Gallery
			 * 2) Facebook
			 */
			case 0:
				// Without a camera the choice does nothing and shows no message.
				if (PhotoUtils.hasCamera(picker.getActivity())) {
					picker.owner.userPhotoUri = Uri.fromFile(
									 PhotoUtils.takePicture(
									 picker.owner, 0));
				} 
				break;
			case 1:
				// If the file can't be created, userPhotoUri keeps its earlier value and the
				// gallery still opens.
				try {
					picker.owner.userPhotoUri = Uri.fromFile(PhotoUtils.createImageFile(picker.getActivity()));
				} catch (IOException e) {
				}
				PhotoUtils.pickFromGallery(picker.owner, 1);
				break;
			case 2:
				// Use Facebook
				if (ConnectedServicesHelper.isFacebookConnected(picker.getActivity())) {
					// The loader gets this listener, so it can reach the picker and its owner.
					new ProfilePhotoLoader(this).start();
				} else {
					// The message list is rebuilt with a single map keyed title, message and image
					// before showReturnedMessage reads it.
					picker.owner.items.clear();
					HashMap<String, String> loginTextMap = new HashMap<String, String>();
					loginTextMap.put("title", picker.getString(R.string.str_pref_title_fbconnect));
					loginTextMap.put("message", picker.getString(R.string.str_facebook_login_message));
					loginTextMap.put("image", picker.owner.getImageUri(R.drawable.ic_search_by_fb));
					picker.owner.items.add(loginTextMap);
					
					picker.owner.showReturnedMessage(picker.owner.items);
					SettingsFragment storedSettings = new SettingsFragment();
					if (picker.getActivity() != null) {
						// The main activity swaps its content. Others add settings over
						// content_frame with a back stack entry, so Back returns here.
						if (picker.getActivity() instanceof MainActivity) {
							((MainActivity) picker.getActivity()).showFragment(storedSettings, true, "SettingsFragment");
						} else {
							FragmentTransaction transaction = picker.getFragmentManager().beginTransaction();
							transaction.add(R.id.content_frame,
							                storedSettings, 
							                "SettingsFragment");
							transaction.addToBackStack("SettingsFragment");
							transaction.commit();
						}
					}
				} 
				break;
		}
	}
}
