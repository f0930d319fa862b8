/*
 * Loads userPhotoUri into the fragment's user photo view as a 160 by 160 center-cropped image
 * through CircleTransform(7,0), showing a placeholder meanwhile. It then sets
 * userPhotoFromFacebook. Picasso's into must be called on the main thread. The flag is set when
 * the load is requested, before the image arrives.
 */
package activity.user;

import com.taiwanyo.places.android.R;

import lib.util.image.CircleTransform;
import com.squareup.picasso.Picasso;

class LoadProfilePhotoTask implements Runnable {
	
	final EditUserProfileFragment fragment;
	
	LoadProfilePhotoTask(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CircleTransform transFormer = new CircleTransform(7,0);
		Picasso.with(fragment.getActivity())
		     .load(fragment.userPhotoUri)
		     .placeholder(R.drawable.bg_user_photo)
		     .transform(transFormer)
		     .resize(160, 160)
		     .centerCrop()
		     .into(fragment.userPhotoView);
		fragment.userPhotoFromFacebook = true;
	}
}
