package activity.user;

import com.taiwanyo.places.android.R;

import lib.util.transform.CircleTransform;

/**
 * Loads coverPhotoUri into coverPhotoView at 160x160 with the user photo placeholder, then sets
 * coverPhotoFromFacebook.
 */
class LoadCoverPhotoTask implements Runnable {
	
	final EditUserProfileFragment fragment;
	
	LoadCoverPhotoTask(EditUserProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CircleTransform transFormer = new CircleTransform(7,0);
		com.c.a.t.a(fragment.getActivity())
		     .a(fragment.coverPhotoUri)
		     .a(R.drawable.bg_user_photo)
		     .a(transFormer)
		     .a(160, 160)
		     .c()
		     .a(fragment.coverPhotoView);
		fragment.coverPhotoFromFacebook = true;
	}
}
