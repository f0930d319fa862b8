package com.app.startup;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import lib.util.googlemap.LocationHelper;

/**
 * App-wide set-up, run first when the app starts.
 */
public class StartupInitializer {
	/**
	 * Creates the shared location client, which LocationHelper connects on first use. Once
	 * connected, the map's location source is activated.
	 */
	public static void initialize(Context context) {
		LocationListener listener = new LocationListener();
		LocationHelper.initClient(context.getApplicationContext(), listener, listener);
	}

	static class LocationListener implements GooglePlayServicesClient.ConnectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener {
		@Override
		public void onConnected(Bundle connectionHint) {
			LocationHelper.activateMapLocation();
		}

		@Override
		public void onDisconnected() {
		}

		@Override
		public void onConnectionFailed(ConnectionResult result) {
		}
	}
}
