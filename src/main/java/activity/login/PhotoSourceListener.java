/*
 * Acts on the photo-source choice: item 0 takes a picture with request code 0, and item 1 picks
 * from the gallery with request code 1.
 */
package activity.login;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.IOException;

import lib.util.photo.PhotoUtils;

class PhotoSourceListener implements android.content.DialogInterface.OnClickListener {
	final SignupFragment.PhotoPickerFragment dialogFragment;

	PhotoSourceListener(
			SignupFragment.PhotoPickerFragment photopickerfragment) {
		dialogFragment = photopickerfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		default:
			break;

		case 0:
			// Without a camera, item 0 does nothing; otherwise photoUri points at the File that
			// takePicture returns.
			if (PhotoUtils.hasCamera(dialogFragment.getActivity())) {
				dialogFragment.signupFragment.photoUri = Uri
						.fromFile(PhotoUtils.takePicture(
								dialogFragment.signupFragment,
								0));
			}
			break;

		case 1:
			// The gallery is opened even when creating the image file fails, and in that case
			// photoUri keeps its old value.
			try {
				dialogFragment.signupFragment.photoUri = Uri.fromFile(PhotoUtils
						.createImageFile(dialogFragment.getActivity()));
			} catch (IOException ioexception) {
			}
			PhotoUtils.pickFromGallery(dialogFragment.signupFragment, 1);
			break;
		}
	}
}
