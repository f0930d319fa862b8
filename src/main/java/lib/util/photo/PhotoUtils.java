package lib.util.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Taking and picking photos for check-ins, reviews and the user's profile.
 */
public class PhotoUtils {
	/** Longest side of a processed photo. */
	private static final int MAX_SIDE = 1024;

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/** A new empty .jpg in the external cache directory, or the internal one without external storage. */
	public static File createImageFile(Context context) throws IOException {
		File dir = context.getExternalCacheDir();
		return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir != null ? dir : context.getCacheDir());
	}

	/**
	 * Starts the camera for the fragment; the result comes back with requestCode. Returns the file
	 * the photo is written to, or null when it cannot be created (the camera then does not start).
	 */
	public static File takePicture(Fragment fragment, int requestCode) {
		try {
			File file = createImageFile(fragment.getActivity());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			fragment.startActivityForResult(intent, requestCode);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Lets the user pick an image; the result comes back with requestCode. */
	public static void pickFromGallery(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
	}

	/** Scales a captured photo down to MAX_SIDE in place, as JPEG. A failure is printed. */
	public static void processCapturedPhoto(Context context, File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int side = Math.max(options.outWidth, options.outHeight);
		if (side <= MAX_SIDE) {
			return;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = side / MAX_SIDE;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Lets the media scanner add the photo to the gallery. */
	public static void addToGallery(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
