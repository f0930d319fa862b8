/*
 * Dialog click listener that opens the market details page for the stored package name, using the
 * held SplashActivity to start the view intent.
 */
package activity.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the new version's package.
 */
class DownloadNowListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	private final String packageName;

	DownloadNowListener(SplashActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so any button using this listener opens the page; startActivity throws
		// ActivityNotFoundException if no app handles market: URIs.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
