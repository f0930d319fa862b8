/*
 * Runnable that hides the settings fragment's progress, reaching it through the holder's listener
 * and dialog fields.
 */
package activity.settings2;

class ReloadSettingsTask implements Runnable {
	final AccountSwitchThread holder;
	
	ReloadSettingsTask(AccountSwitchThread upstreamHolder) {
		holder = upstreamHolder;
	}

	@Override
	public void run() {
		holder.listener.dialog.settingsFragment.hideProgress();
	}
}
