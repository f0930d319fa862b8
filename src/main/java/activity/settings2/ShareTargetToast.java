package activity.settings2;

import android.widget.Toast;

import lib.api.model.FanPage;

/**
 * Shows a long toast: a fixed prefix followed by the chosen page's name, with the activity the
 * dialog had when the page was chosen as context (the dismissed dialog may be detached by now).
 */
class ShareTargetToast implements Runnable {
	final AccountSwitchThread holder;
	private final FanPage fanPage;
	
	ShareTargetToast(AccountSwitchThread upstreamHolder, FanPage fanPage) {
		holder = upstreamHolder;
		this.fanPage = fanPage;
	}

	@Override
	public void run() {
		final Toast toast = Toast.makeText(holder.activity,
				"您選擇分享至：" + fanPage.getName(), Toast.LENGTH_LONG);
		toast.show();
	}
}
