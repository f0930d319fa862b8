/*
 * Dialog button handler that removes pending message 0 first, so the handler cannot open the main
 * screen a second time, then opens it.
 */
package activity.splash;

import android.content.DialogInterface;

class LaterUseListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;
	
	LaterUseListener(SplashActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handler.removeMessages(0);
		activity.openMain(activity);
	}
}
