/*
 * Splash screen that checks, on each resume, whether a package named after this app's package plus
 * ".newversion" is installed, and shows one of two dialogs. If the package is missing, the dialog
 * offers a download or "later". If it is present, the dialog offers to switch to it or "later".
 * Below Honeycomb MR2 no dialog is shown and the main screen opens at once. The "later" buttons,
 * the older-platform branch and SplashHandler's message 0 all lead to openMain.
 */
package activity.splash;

import activity.AbstractActivity;
import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;

import com.taiwanyo.places.android.R;

public class SplashActivity extends AbstractActivity {
	/**
	 * Built on the first openMain call and reused afterwards. FLAG_ACTIVITY_CLEAR_TOP brings an
	 * existing MainActivity in the task forward and closes what is above it, instead of stacking a
	 * second copy.
	 */
	private static Intent mainIntent = null;
	public static boolean launched = false;
	SplashHandler handler;
	private AlertDialog splashDialog;
	
	/**
	 * Treats a NameNotFoundException from getPackageInfo as "not installed"; any successful lookup
	 * counts as installed.
	 */
	private boolean isPackageInstalled(String targetPackage){
	    PackageManager pm = this.getPackageManager();
	    boolean isInstalled = false;
	    try {
	        pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
	        isInstalled = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	isInstalled = false;
	    }
	    return isInstalled;
	}
	
	/**
	 * The context must be an Activity, because it is cast and finished right after the start, so
	 * Back does not return to the splash.
	 */
	@SuppressLint("InlinedApi")
	static void openMain(Context context) {
		if(mainIntent == null){
			mainIntent = new Intent();
			mainIntent
			.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP
							);
			mainIntent.setClass(context,
				MainActivity.class);
		}

		context.startActivity(mainIntent);
			
		((Activity) context).finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		com.app.startup.StartupInitializer.initialize(this);
		super.onCreate(savedInstanceState);
		
		setTitleBarEnabled(false);

		setContentView(R.layout.activity_splash);
		handler = new SplashHandler(SplashActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		// Removing message 0 on pause keeps the handler from opening the main screen while the
		// splash is in the background.
		if(handler.hasMessages(0)){
			handler.removeMessages(0);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			// For a package named a.b this yields a.b.newversion.
			final String newPackage=new StringBuilder(this.getPackageName()).append(".newversion").toString();
			// onResume can run many times, so the previous dialog is dismissed first to keep
			// dialogs from stacking.
			if(splashDialog != null && splashDialog.isShowing()){
				splashDialog.dismiss();
			}
			if(!isPackageInstalled(newPackage)){
				splashDialog = new AlertDialog.Builder(SplashActivity.this)
			      .setTitle("環島行 3.0 全新上線")
			      .setMessage("親愛的使用者您好：\n【環島行3.0】全新改版上線，邀請您立即下載使用！")
			      .setPositiveButton("立即下載", new DownloadNowListener(SplashActivity.this,newPackage))
			      .setNegativeButton("稍後下載", new LaterDownloadListener(SplashActivity.this))
			    .show();
			}
			else{
				splashDialog = new AlertDialog.Builder(SplashActivity.this)
			      .setTitle("環島行 3.0 全新上線")
			      .setMessage("親愛的使用者您好：\n您目前使用的是舊的版本!!")
			      .setPositiveButton("前往使用最新版本", new DownloadListener(SplashActivity.this,newPackage))
			      .setNegativeButton("稍後再用", new LaterUseListener(SplashActivity.this))
			    .show();
			}
		}
		else{
			handler.removeMessages(0);
			openMain(SplashActivity.this);
		}
		return;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 if (event.getAction() == MotionEvent.ACTION_UP) {
		        handler.hasMessages(0);
		    }
		    return super.onTouchEvent(event);
	}
	
	/**
	 * Static nested handler that holds its own Context; message what 0 opens the main screen, and
	 * other codes are ignored.
	 */
	static class SplashHandler extends Handler {
		private Context context;
		private SplashHandler(Context context){
			this.context=context;
		}
		@Override
		public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						SplashActivity.openMain(context);
						break;
					}
		}
	}
}
