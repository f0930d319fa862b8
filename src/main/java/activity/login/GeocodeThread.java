/*
 * Fills the signup hometown from the device's current location by reverse-geocoding it through the
 * Google Geocoding web API. The first result's address components are scanned for a county
 * (administrative_area_level_2) and a locality. Once both are found, the fragment selects the
 * matching city and LocationLabelUpdater is posted to show them. If either is missing, nothing is
 * selected or shown.
 */
package activity.login;

import java.io.IOException;
import java.io.InputStream;

import lib.util.googlemap.LocationHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GeocodeThread extends Thread {
	final SignupFragment fragment;

	GeocodeThread(SignupFragment signupfragment) {
	    fragment = signupfragment;
	}

	@Override
	public void run() {
		try {
			HttpParams httpparams = new BasicHttpParams();
			httpparams.setParameter("http.protocol.version",
					HttpVersion.HTTP_1_1);
			DefaultHttpClient httpclient = new DefaultHttpClient(
					httpparams);
			// reverse-geocode the current location
			HttpGet httpget = new HttpGet(
					"http://maps.googleapis.com/maps/api/geocode/json?latlng="
							+ LocationHelper.getCurrentLocation()
									.getLatitude()
							+ ","
							+ LocationHelper.getCurrentLocation()
									.getLongitude()
							+ "&sensor=false&language=zh-tw");
			HttpEntity entity = httpclient
					.execute(httpget).getEntity();
			if (entity != null) {
				InputStream inputstream = entity.getContent();
				String s = fragment.readStream(inputstream);
				// Only the first result is read; an empty results array throws JSONException,
				// which is caught below.
				JSONArray locations = (new JSONObject(s)).getJSONArray("results")
						.getJSONObject(0).getJSONArray("address_components");
				boolean foundLocality = false;
				boolean foundCounty = false;
				int i = 0;
				do {
					if (i < locations.length()) {
						// Only the first entry of each component's types is compared, so a type
						// listed later in that array is not matched.
						if (locations.getJSONObject(i).getJSONArray("types")
								.get(0).equals("administrative_area_level_2")) {
							fragment.county = (String) locations.getJSONObject(i).get(
											"long_name");
							foundCounty = true;
						}
						if (locations.getJSONObject(i).getJSONArray("types")
								.get(0).equals("locality")) {
							fragment.locality = (String) locations.getJSONObject(i).get(
											"long_name");
							foundLocality = true;
						}
						// Tested after every component, so the scan stops at whichever of the two
						// comes second; e.g. locality at index 1 and county at index 3 stop it at
						// 3.
						if (foundCounty && foundLocality) {
							fragment.selectCity(fragment.county,
									fragment.locality);
							fragment.getActivity().runOnUiThread(new LocationLabelUpdater(GeocodeThread.this));
							break;
						}
						i++;
						continue;
					}
					break;
				} while (true);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
