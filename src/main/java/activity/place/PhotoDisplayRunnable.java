/*
 * Runs on the UI thread after PhotoLoaderThread. It loads the photo URL into the row's ImageView
 * with Picasso, scaled to the target size and center-cropped, then makes the row open that photo
 * in a preview when tapped.
 */
package activity.place;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

class PhotoDisplayRunnable implements Runnable {
    final PhotoLoaderThread loader;
    private final ImageView photoView;
    private final List photos;
    private final View rowView;
    private final int targetHeight;
    private final int targetWidth;
    private final String url;

    PhotoDisplayRunnable(PhotoLoaderThread photoLoaderThread, List list, String str, int i, int i2, ImageView imageView, View view) {
        this.loader = photoLoaderThread;
        this.photos = list;
        this.url = str;
        this.targetWidth = i;
        this.targetHeight = i2;
        this.photoView = imageView;
        this.rowView = view;
    }

    @Override
    public void run() {
        // Picasso's centerCrop needs the resize dimensions to be set first; targetWidth and
        // targetHeight come unchanged from PhotoLoaderThread.
        if (this.photos.size() == 1) {
            Picasso.with(this.loader.adapter.context).load(this.url).resize(this.targetWidth, this.targetHeight).centerCrop().into(this.photoView);
        } else {
            Picasso.with(this.loader.adapter.context).load(this.url).resize(this.targetWidth, this.targetHeight).centerCrop().into(this.photoView);
        }
        // The row's click listener is attached only while the fragment still has an activity,
        // because that activity is passed in as the listener's context.
        if (this.loader.adapter.owner.getActivity() != null) {
            this.loader.adapter.setItemClickListener(this.rowView, this.url, this.loader.adapter.owner.getActivity());
        }
    }
}
