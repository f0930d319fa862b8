package lib.util;

import android.util.Base64;

public class Base64Encoder {

	/** Base64 on one line, as an Authorization header needs it. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
