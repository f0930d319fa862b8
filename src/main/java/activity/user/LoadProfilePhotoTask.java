package activity.user;

import com.taiwanyo.places.android.R;

import lib.util.transform.CircleTransform;

/**
 * Loads userPhotoUri into userPhotoView at 160x160 with the photo placeholder, then sets
 * userPhotoFromFacebook.
 */
class LoadProfilePhotoTask implements Runnable {
	
	final EditUserProfileFragment fragment;
	
	LoadProfilePhotoTask(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CircleTransform transFormer = new CircleTransform(7,0);
		com.c.a.t.a(fragment.getActivity())
		     .a(fragment.userPhotoUri)
		     .a(R.drawable.bg_user_photo)
		     .a(transFormer)
		     .a(160, 160)
		     .c()
		     .a(fragment.userPhotoView);
		fragment.userPhotoFromFacebook = true;
	}
}
