// Stand-in for Google Play services GooglePlayServicesUtil (a device service): there is no Play services error to show.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
	/** Always null: no dialog. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
