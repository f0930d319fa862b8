/*
 * Loads coverPhotoUri into the fragment's cover view as a 160 by 160 center-cropped image through
 * CircleTransform(7,0), showing the user-photo placeholder meanwhile. It then sets
 * coverPhotoFromFacebook. Picasso's into must be called on the main thread. The flag is set as
 * soon as the load is requested, not when it finishes.
 */
package activity.user;

import com.taiwanyo.places.android.R;

import lib.util.image.CircleTransform;
import com.squareup.picasso.Picasso;

class LoadCoverPhotoTask implements Runnable {
	
	final EditUserProfileFragment fragment;
	
	LoadCoverPhotoTask(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CircleTransform transFormer = new CircleTransform(7,0);
		Picasso.with(fragment.getActivity())
		     .load(fragment.coverPhotoUri)
		     .placeholder(R.drawable.bg_user_photo)
		     .transform(transFormer)
		     .resize(160, 160)
		     .centerCrop()
		     .into(fragment.coverPhotoView);
		fragment.coverPhotoFromFacebook = true;
	}
}
