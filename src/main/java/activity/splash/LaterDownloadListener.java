/*
 * Dialog button handler that cancels the splash handler's pending message 0, then opens the main
 * screen and finishes the splash activity.
 */
package activity.splash;

import android.content.DialogInterface;

class LaterDownloadListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	LaterDownloadListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handler.removeMessages(0);
		activity.openMain(activity);
	}
}
