/*
 * A background thread that only forwards its row view, photo list, URL and target size to a
 * PhotoDisplayRunnable on the UI thread, where the Picasso load and the click setup happen.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

class PhotoLoaderThread extends Thread {
    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;
    private final ImageView photoView;
    private final List placePhotos;
    private final View rowView;
    private final int targetHeight;
    private final int targetWidth;
    private final String url;

    PhotoLoaderThread(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter reviewedPlaceAdapter, List list, String str, int i, int i2, ImageView imageView, View view) {
        this.adapter = reviewedPlaceAdapter;
        this.placePhotos = list;
        this.url = str;
        this.targetWidth = i;
        this.targetHeight = i2;
        this.photoView = imageView;
        this.rowView = view;
    }

    @Override
    public void run() {
        FragmentActivity activity = this.adapter.owner.getActivity();
        // If the fragment is detached, nothing is posted, and the ImageView keeps whatever it
        // showed before.
        if (activity != null) {
            activity.runOnUiThread(new PhotoDisplayRunnable(this, this.placePhotos, this.url, this.targetWidth, this.targetHeight, this.photoView, this.rowView));
        }
    }
}
