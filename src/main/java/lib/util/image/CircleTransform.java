/*
 * Cuts margin pixels off each side of a Picasso image, then rounds the corners of the rest through
 * ImageUtils.roundCorners and returns that new bitmap.
 */
package lib.util.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners with radius pixels, margin pixels inside the edge.
 */
public class CircleTransform implements Transformation {
	private final int radius;
	private final int margin;

	public CircleTransform(int radius, int margin) {
		this.radius = radius;
		this.margin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// With margin 5, a 100x100 source becomes a 90x90 cut starting at (5,5).
		Bitmap part = margin > 0 ? Bitmap.createBitmap(source, margin, margin,
				source.getWidth() - 2 * margin, source.getHeight() - 2 * margin) : source;
		Bitmap out = ImageUtils.roundCorners(part, radius);
		if (part != source) {
			part.recycle();
		}
		source.recycle();
		return out;
	}

	@Override
	public String key() {
		// Picasso caches by this key, so both values must be part of it.
		return "rounded(" + radius + "," + margin + ")";
	}
}
