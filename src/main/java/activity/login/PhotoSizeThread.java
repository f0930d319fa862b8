/*
 * Loads the photo for the username in the fragment's arguments, sized to the intrinsic width and
 * height of the photo view's background drawable, so the fragment must have arguments.
 */
package activity.login;

import android.widget.ImageView;

import com.taiwanyo.places.android.R;

class PhotoSizeThread extends Thread {
	final SignupFragment fragment;

	PhotoSizeThread(SignupFragment signupfragment) {
		fragment = signupfragment;
	}

	@Override
	public void run() {
		ImageView imageview = (ImageView) fragment.basicInfoView
				.findViewById(R.id.photo);
		int width = imageview.getBackground().getIntrinsicWidth();
		int height = imageview.getBackground().getIntrinsicHeight();
		fragment.loadPhoto(fragment.getArguments().getString(
				"username"), width, height);
	}
}
