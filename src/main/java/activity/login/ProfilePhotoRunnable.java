/*
 * Does the same work as AvatarPhotoRunnable: processes the fragment's captured photo file, stores
 * its file URI in photoUri and loads that URI into the form's photo view.
 */
package activity.login;

import android.net.Uri;
import android.widget.ImageView;

import com.taiwanyo.places.android.R;

import lib.util.image.ImageUtils;
import lib.util.photo.PhotoUtils;

class ProfilePhotoRunnable implements Runnable {
	final SignupFragment fragment;

	ProfilePhotoRunnable(SignupFragment signupfragment) {
		fragment = signupfragment;
	}

	@Override
	public void run() {
		// Processing comes first, so the view loads the processed file.
		PhotoUtils.processCapturedPhoto(fragment.getActivity(),
				fragment.photoFile);
		fragment.photoUri = Uri.fromFile(fragment.photoFile);
		ImageView imageview = (ImageView) fragment.basicInfoView
				.findViewById(R.id.photo);
		ImageUtils.loadImage(fragment.getActivity(), imageview,
				fragment.photoUri);
	}
}
