/*
 * Dialog button handler that looks up the named package's launch intent through the package
 * manager and starts that app from the splash activity.
 */
package activity.splash;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadListener  implements DialogInterface.OnClickListener {
	final SplashActivity activity;
	
	private final String packageName;
	DownloadListener(SplashActivity activity,String packageName){
		this.activity=activity;
		this.packageName=packageName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
	    activity.startActivity(intent);
	}
}
