package lib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for list and detail images. The view helpers leave the bitmap as it is while the
 * view has no size yet.
 */
public class ImageUtils {
	/** Longest side of a bitmap loaded from a Uri. */
	private static final int MAX_SIDE = 1024;

	/** Scales the bitmap so that it covers the view, keeping its aspect ratio. */
	public static Bitmap scaleToView(Bitmap bitmap, ImageView view) {
		int w = view.getWidth(), h = view.getHeight();
		if (w <= 0 || h <= 0) {
			return bitmap;
		}
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/** Cuts the middle of the bitmap to the view's size. */
	public static Bitmap cropToView(Bitmap bitmap, ImageView view) {
		int w = Math.min(view.getWidth(), bitmap.getWidth()), h = Math.min(view.getHeight(), bitmap.getHeight());
		if (w <= 0 || h <= 0) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
	}

	/** Draws the bitmap centred in a view-sized frame with a thin white border. */
	public static Bitmap applyFrame(Bitmap bitmap, ImageView view) {
		int w = view.getWidth(), h = view.getHeight();
		if (w <= 0 || h <= 0) {
			return bitmap;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(bitmap, (w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		canvas.drawRect(1, 1, w - 1, h - 1, paint);
		return out;
	}

	/** Rounds the corners with the radius in pixels. */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return out;
	}

	/** Box blur over radius pixels on each side. */
	public static Bitmap blur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Each pass blurs the rows and writes them transposed, so two passes cover both directions.
		pixels = blurRows(blurRows(pixels, w, h, radius), h, w, radius);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int[] blurRows(int[] in, int w, int h, int r) {
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, x - r); k <= Math.min(w - 1, x + r); k++, n++) {
					int c = in[y * w + k];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				out[x * h + y] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}

	/** Cuts percent of the width and of the height away, evenly from the edges. */
	public static Bitmap trim(Bitmap bitmap, int percent) {
		int dx = bitmap.getWidth() * percent / 200, dy = bitmap.getHeight() * percent / 200;
		return Bitmap.createBitmap(bitmap, dx, dy, bitmap.getWidth() - 2 * dx, bitmap.getHeight() - 2 * dy);
	}

	/** Decoding options that keep every sample-th pixel. */
	public static BitmapFactory.Options decodeOptions(int sample) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return options;
	}

	/** The image behind the Uri, sampled down to about MAX_SIDE; null when it cannot be read. */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
			options.inJustDecodeBounds = false;
			return decode(context, uri, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** Shows the image behind the Uri in the view. */
	public static void loadImage(Context context, ImageView view, Uri uri) {
		view.setImageBitmap(loadBitmap(context, uri));
	}
}
