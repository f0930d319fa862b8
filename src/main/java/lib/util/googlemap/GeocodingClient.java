package lib.util.googlemap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The Google geocoding service the app already uses (see activity.login.GeocodeThread); answers
 * are its JSON text ({"results":[{"address_components":[...],"geometry":{"location":...}}]}).
 */
public class GeocodingClient {
	private static final String URL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false&";

	/** Looks the address up; language (e.g. "zh-TW") may be null. */
	public static String getLocationInfo(String address, String language) throws IOException {
		return get("address=" + URLEncoder.encode(address, "UTF-8") + (language == null ? "" : "&language=" + language));
	}

	/** The whole answer to URL + query. */
	static String get(String query) throws IOException {
		InputStream in = new URL(URL + query).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
