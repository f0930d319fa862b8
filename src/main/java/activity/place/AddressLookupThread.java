/*
 * Reverse-geocodes the device's current location on a background thread and passes the resulting
 * address to the owning fragment. The parsed address is written to owner.address from this thread.
 * It is then posted to the UI thread through PlaceAddressRunnable while an activity is attached.
 * With no current location nothing happens, and any exception is swallowed, leaving the address as
 * it was.
 */
package activity.place;

import android.location.Location;
import android.support.v4.app.FragmentActivity;

import java.util.Locale;

import lib.api.category.ApiClient;
import lib.api.model.GeocodeResult;
import lib.util.googlemap.GeocodeHelper;
import lib.util.googlemap.LocationHelper;

import org.json.JSONObject;

class AddressLookupThread extends Thread {

    final AddNewPlaceFragment owner;

    AddressLookupThread(AddNewPlaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Location currentLocation = LocationHelper.getCurrentLocation();
            String geocoderResult = null;
            if (currentLocation != null) {
                String locale;
                // Only the exact display language "中文" selects zh_TW; every other language falls
                // back to en_US, and the same locale is passed on to the UI runnable.
                if ("中文".equals(Locale.getDefault().getDisplayLanguage()))
                    locale = "zh_TW";
                else
                    locale = "en_US";
                geocoderResult = GeocodeHelper.reverseGeocode(currentLocation, locale);

                JSONObject jsonObject = new JSONObject(geocoderResult);
                GeocodeResult geocode = ApiClient.parseGeocodeResult(jsonObject);
                owner.address = geocode.getAddress();
                FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new PlaceAddressRunnable(this, geocode.getAddress(), locale));
                }
            }
        } catch (Exception e1) {
            // do nothing
        }
    }

}
