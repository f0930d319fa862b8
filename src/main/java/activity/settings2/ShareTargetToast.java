package activity.settings2;

import android.widget.Toast;

import lib.api.model.FanPage;

/**
 * Shows a long toast: a fixed prefix followed by the chosen page's name, with the dialog's
 * activity as context.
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
		final Toast toast = Toast.makeText(holder.listener.dialog.getActivity(),
				"您選擇分享至：" + fanPage.getName(), Toast.LENGTH_LONG);
		toast.show();
	}
}
