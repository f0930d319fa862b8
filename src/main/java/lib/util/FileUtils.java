package lib.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/** Copies the content behind the Uri (e.g. a picked photo) into the file. A failure is printed. */
	public static void copyUriToFile(Context context, Uri uri, File file) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				copy(in, file);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes the stream into the file; the stream stays open. */
	private static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
	}
}
