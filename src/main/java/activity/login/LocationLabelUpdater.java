/*
 * Runs on the UI thread after geocoding to write the found county and locality into the hometown
 * field as "county, locality".
 */
package activity.login;

class LocationLabelUpdater implements Runnable {
	final GeocodeThread thread;

	LocationLabelUpdater(GeocodeThread geocodethread) {
		thread = geocodethread;
	}

	@Override
	public void run() {
		thread.fragment.hometownField.setText(String.format("%1$s, %2$s",
				(new Object[] { thread.fragment.county,
						thread.fragment.locality })));
	}
}
