/*
 * Loads the profile's cover photo into the fragment's cover view on the UI thread. The URL comes
 * from the shared cover-photo JSON that ProfileLoadThread stored.
 */
package activity.user;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import lib.util.image.PhotoTransformation;

class CoverPhotoRunnable implements Runnable {
    final ProfileLoadThread loader;

    CoverPhotoRunnable(final ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            new PhotoTransformation();
            // profileJson is null when the user had no coverPhoto; that throws here and is caught,
            // so nothing loads. A missing url key gives a null URL, which leaves only the
            // placeholder.
            final String coverUrl = UserProfileFragment.profileJson.has("url") ? String.valueOf(UserProfileFragment.profileJson.get("url")) : null;
            Picasso.with(loader.fragment.getActivity()).load(coverUrl).placeholder(R.drawable.userprofile_user_bg_photo).centerCrop().fit().into(loader.fragment.coverPhoto);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
