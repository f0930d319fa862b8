package ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * ImageView that downloads its image off the UI thread. Subclasses shape the bitmap in
 * processBitmap before it is shown.
 */
public class AsyncUrlImageView extends ImageView {
	private int latestRequest;

	public AsyncUrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A failed download leaves the current image.
	 */
	public void setImageUrl(final String url) {
		final int request = ++latestRequest;
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						post(new Runnable() {
							@Override
							public void run() {
								if (request == latestRequest) {
									setImageBitmap(processBitmap(AsyncUrlImageView.this, bitmap));
								}
							}
						});
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}

	/**
	 * Returns the bitmap to show; this one shows it as downloaded.
	 */
	public Bitmap processBitmap(ImageView imageView, Bitmap bitmap) {
		return bitmap;
	}
}
