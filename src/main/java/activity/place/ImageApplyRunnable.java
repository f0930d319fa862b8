/*
 * Runs on the UI thread after ImageLoadThread has set the fragment's bitmap. It puts that bitmap
 * into the page's ImageView with center-crop scaling and makes the image open the photo viewer
 * when tapped. An exception is printed rather than thrown, so a failure leaves the view as far as
 * it got.
 */
package activity.place;

import android.graphics.Matrix;
import android.widget.ImageView;

class ImageApplyRunnable implements Runnable {
    final ImageLoadThread loader;
    private final ImageView imageView;

    ImageApplyRunnable(ImageLoadThread imageloadthread, ImageView imageview) {
        loader = imageloadthread;
        imageView = imageview;
    }

    @Override
    public void run() {
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(2.5F, 2.5F, loader.owner.halfImageWidth, loader.owner.halfImageHeight);
            matrix.postTranslate(loader.owner.offsetX, loader.owner.offsetY);
            imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(loader.owner.bitmap);
            imageView.setOnClickListener(new ImageClickListener(this));
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
