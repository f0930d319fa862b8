package lib.util.googlemap;

import android.location.Location;

import java.io.IOException;

public class GeocodeHelper {

	/** The addresses at the location, in the locale's language ("zh_TW", "en_US"), as geocoding JSON. */
	public static String reverseGeocode(Location location, String locale) throws IOException {
		return GeocodingClient.get("latlng=" + location.getLatitude() + "," + location.getLongitude()
				+ "&language=" + locale.replace('_', '-'));
	}
}
