package activity.user;

import com.c.a.t;
import com.taiwanyo.places.android.R;

import lib.util.image.ImageTransformation;

/**
 * Loads the cover image named in profileJson into coverPhoto on the UI thread.
 */
class CoverPhotoRunnable implements Runnable {
    final ProfileLoadThread loader;

    CoverPhotoRunnable(final ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            new ImageTransformation();
            // profileJson is null when the user has no cover photo. The exception that follows is
            // printed and the view is left unchanged.
            final String coverUrl = UserProfileFragment.profileJson.has("url") ? String.valueOf(UserProfileFragment.profileJson.get("url")) : null;
            t.a(loader.fragment.getActivity()).a(coverUrl).a(R.drawable.userprofile_user_bg_photo).c().a().a(loader.fragment.coverPhoto);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
