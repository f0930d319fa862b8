package activity.place;

import android.content.Intent;
import android.widget.Toast;

/**
 * A runnable that asks the user to turn on location services and takes the user to the relevant
 * settings screen.
 * 
 */
class LocationSettingsPrompt implements Runnable {
	/** A reference to the parent thread. */
	final PlaceLoadThread2 parent;
	
	/**
	 * Constructs a new runnable.
	 * @param parentThread A reference to the parent thread.
	 */
	LocationSettingsPrompt(final PlaceLoadThread2 parentThread) {
		parent = parentThread;
	}
	
	@Override
	public void run() {
		// Runs on the UI thread. It shows a long toast and then opens the system location source
		// settings screen.
		Toast.makeText(parent.fragment.getActivity(), "請開啟定位服務", Toast.LENGTH_LONG).show();
		parent.fragment.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
