/*
 * Background thread that downloads the fragment's picture URL into the fragment's bitmap. It
 * derives half sizes and centering offsets from the bitmap and the screen size, then posts an
 * ImageApplyRunnable to the UI thread. Any exception, such as a bad URL, a failed download or a
 * fragment with no activity, ends the thread quietly with no image set.
 */
package activity.place;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class ImageLoadThread extends Thread {
    final GalleryImageFragment owner;
    private final ImageView imageView;

    ImageLoadThread(GalleryImageFragment galleryimagefragment, ImageView imageview) {
        owner = galleryimagefragment;
        imageView = imageview;
    }

    @Override
    public void run() {
        try {
            if(owner.loadState == 0)
            {
                URL url = new URL(owner.picUrl);
                InputStream inputstream = (InputStream)url.getContent();
                try {
                    // decodeStream returns null for data it cannot decode; getWidth on the next
                    // line then throws, and the catch ends the thread.
                    owner.bitmap = BitmapFactory.decodeStream(inputstream);
                } finally {
                    inputstream.close();
                }
                owner.imageWidth = owner.bitmap.getWidth();
                owner.imageHeight = owner.bitmap.getHeight();
                // Integer division happens before widening to float: an 801-pixel-wide image gives
                // 400.
                owner.halfImageWidth = owner.imageWidth / 2;
                owner.halfImageHeight = owner.imageHeight / 2;
                DisplayMetrics displaymetrics = new DisplayMetrics();
                owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int i = displaymetrics.widthPixels;
                int j = displaymetrics.heightPixels;
                // Example: a 1080x1920 screen and an 800x600 bitmap give k = 540 and l ≈ 834.8, so
                // offsetX = 540 - 400 = 140 and offsetY ≈ 417.4 - 300 = 117.4.
                int k = i / 2;
                float l = j / 2.3F;
                owner.offsetX = k - owner.halfImageWidth;
                owner.offsetY = l / 2.0F - owner.halfImageHeight;
            }
            // Posts only while the fragment still has an activity; otherwise the fetched bitmap is
            // never shown.
            if(owner.getActivity() != null)
            {
                owner.getActivity().runOnUiThread(new ImageApplyRunnable(this,imageView));
            }
        }
        catch(Exception exception) { }
    }
}
