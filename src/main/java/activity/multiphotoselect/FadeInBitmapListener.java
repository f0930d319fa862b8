/*
 * Image-loading listener for the Universal Image Loader. When a bitmap finishes loading, it plays
 * the fade_in animation on the ImageView it was built with. The animation is loaded with the
 * adapter's context, and the other loading callbacks keep the library's defaults.
 */
package activity.multiphotoselect;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.taiwanyo.places.android.R;

/**
 * 圖片的下載監聽器
 */
class FadeInBitmapListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	FadeInBitmapListener(MultiPhotoSelectActivity.SelectAdapter p_SelectAdapter, ImageView p_ImageView) {
		super();
		m_SelectAdapter = p_SelectAdapter;
		m_ImageView = p_ImageView;
	}
	
	@Override
	public void onLoadingComplete(String p_Uri, View p_View, Bitmap p_Bitmap) {
		// A new Animation is loaded on each completion, so each image gets its own instance.
		Animation t_Animation = AnimationUtils.loadAnimation(m_SelectAdapter.context, R.anim.fade_in);
		m_ImageView.setAnimation(t_Animation);
		t_Animation.start();
	}

	final MultiPhotoSelectActivity.SelectAdapter	m_SelectAdapter;
	private final ImageView				m_ImageView;
}
