/*
 * Keeps one static Play services location client and works with the static location source of
 * YoMapView. Callers first call initClient to build the client with their callbacks, then connect,
 * read locations or disconnect. Every other static method reads that shared client field, and none
 * of them creates it again. Connection failures go either to the library's resolution activity or
 * to an error dialog shown in a DialogFragment. getCurrentLocation substitutes a fixed fallback
 * position whenever no fix can be read.
 */
package lib.util.googlemap;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class LocationHelper {

	/**
	 * Shared by every static method and null until initClient runs.
	 */
	private static com.google.android.gms.location.LocationClient client;

	public static void connectClient() {
		client.connect();
	}

	public static void initClient(Context mContext, com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks locationConnectionListener,
			com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener locationConnectionFailedListener){
		// The callbacks passed here receive the outcome of the connect that connectClient starts.
		client = new com.google.android.gms.location.LocationClient(mContext,locationConnectionListener, locationConnectionFailedListener);
	}
	
	public static void resolveConnectionError(FragmentActivity activity, com.google.android.gms.common.ConnectionResult connectionResult){
		// A resolvable failure launches the library's own activity, and its outcome returns to the
		// activity's onActivityResult under the request code declared below.
		if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(activity,
                        									CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            // getErrorDialog may return null, hence the check; the dialog is wrapped in a
            // DialogFragment so the support fragment manager handles showing it.
            Dialog dialog = com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), activity, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            if(dialog != null){
                ErrorDialogFragment errorFragment =
                        new ErrorDialogFragment();
                errorFragment.setDialog(dialog);
                errorFragment.show(activity.getSupportFragmentManager(), "Location Updates");
            }
        }
	}
	public static void disconnectClient(com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks locationConnectionListener){
		
		// Disconnects only a live client, then also stops the map's location updates, so both
		// location feeds halt together.
		if(client != null && client.isConnected()){
			client.disconnect();
		}
		
		if(YoMapView.locationSource != null){
			YoMapView.locationSource.deactivate();
		}
	}
	
	public static void activateMapLocation(){
		YoMapView.activateLocationSource();
	}
	/**
	 * Define a DialogFragment to display the error dialog generated in
	 * resolveConnectionError.
	 */
	public static class ErrorDialogFragment extends DialogFragment {

		// Holds the error dialog
		private Dialog dialog = null;

		/**
		 * Default constructor. Sets the dialog field to null
		 */
		public ErrorDialogFragment() {
			super();
		}

		/**
		 * Set the dialog to display
		 *
		 * @param dialog An error dialog
		 */
		public void setDialog(Dialog dialog) {
			this.dialog = dialog;
		}

		/*
		 * This method must return a Dialog to the DialogFragment.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return dialog;
		}
	}
	
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	
	/**
	 * Reads the client's last known fix. A null client, a failed call, or a null fix (turned into
	 * an exception on purpose) all land in the catch. The catch logs any message and returns a
	 * fixed fallback position, so callers always get a non-null Location.
	 */
	public static Location getCurrentLocation(){
		Location location = null;
		try{
			if (!client.isConnected()) {
				LocationHelper.connectClient();
			}
			
			location = client.getLastLocation();
			if(location == null){
				throw new NullPointerException();
			}
		}catch(Exception ex){
			if(ex.getMessage() != null){
				Log.e(LocationHelper.class.getName(), ex.getMessage());
			}
			
			location = new Location("defaultLocation");
			location.setLatitude(25.031516);
			location.setLongitude(121.548353);
		}
		return location;
	}

}
