/*
 * Image-loader listener that fades a thumbnail in once its bitmap has loaded; callbacks other than
 * completion keep the base class's behaviour.
 */
package activity.multiphotoselect;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.taiwanyo.places.android.R;

class FadeInDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final MultiPhotoDisplayActivity.DisplayAdapter adapter;

    private final ImageView view;

    FadeInDisplayListener(MultiPhotoDisplayActivity.DisplayAdapter adapter, ImageView iv) {
        super();
        this.adapter = adapter;
        view = iv;
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        // The animation is loaded through the adapter's context and runs on the ImageView given at
        // construction, not on the view argument of the callback.
        Animation fade = AnimationUtils.loadAnimation(
            adapter.context, R.anim.fade_in);
        view.setAnimation(fade);
        fade.start();
    }
}
