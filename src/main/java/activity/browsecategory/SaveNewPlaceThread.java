/*
 * Saves a new place on a background thread. It reads the name, address parts, phone and website
 * from the fragment's newPlaceExtras and picks coordinates. From these it builds a Bundle of form
 * fields that includes a Gson-serialized Place as JSON, and sends it with ApiClient.addPlace. The
 * response's place object goes into the fragment's jsonResult, and its message goes to
 * showMessage. Any exception is logged and ends the run, and a failure before the response is
 * parsed leaves jsonResult unchanged.
 */
package activity.browsecategory;

import lib.api.category.ApiClient;
import lib.api.model.Place;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

class SaveNewPlaceThread extends Thread {

	final AddPlaceBrowseCategoryFragment fragment;
	
	SaveNewPlaceThread(AddPlaceBrowseCategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void run() {
        Bundle data = new Bundle();
        try {
                // The location may be null; it is a coordinate fallback and the source of userLat
                // and userLong, and each use is guarded.
                Location location = LocationHelper.getCurrentLocation();
                String name = fragment.newPlaceExtras.getString("newPlaceName");
                String country = fragment.newPlaceExtras.getString("newPlaceCountry");
                String city = fragment.newPlaceExtras.getString("newPlaceAdministrativeAreaLevel2");
                String district = fragment.newPlaceExtras.getString("newPlaceLocality");
                String address = fragment.newPlaceExtras.getString("newPlaceRoute");
                data.putString("checkin", "N");
                // resultNames holds latitude at index 0 and longitude at index 1 and wins over the
                // device location; with neither, no latitude or longitude field is sent.
                if (fragment.resultNames != null) {
                        data.putString("latitude", fragment.resultNames[0]);
                        data.putString("longitude", fragment.resultNames[1]);
                }
                else if (location != null) {
                        data.putString("latitude", location.getLatitude() + "");
                        data.putString("longitude", location.getLongitude() + "");
                }
                data.putString("phone",
                                fragment.newPlaceExtras.getString("newPlacePhone"));
                data.putString("website",
                                fragment.newPlaceExtras.getString("newPlaceWebsite"));
                data.putString("message", "");
                data.putString("share", "");

                // The category id from pendingTabIndex is sent here as a string and again inside
                // the place JSON.
                data.putString("categories", fragment.pendingTabIndex + "");
                if (location != null) {
                        data.putString("userLat", location.getLatitude() + "");
                        data.putString("userLong", location.getLongitude() + "");
                }

                Gson gson = new Gson();
                // PlaceDetails takes its arguments by position, so this order must match that
                // constructor.
                Place.PlaceDetails addr = new Place.PlaceDetails(city, country,
                                null, null, null, null, address,
                                fragment.newPlaceExtras.getString("newPlacePhone"),
                                fragment.newPlaceExtras.getString("newPlacePhone", null),
                                0, null, null,
                                district, address + "0", address + "1",
                                fragment.newPlaceExtras.getString("newPlaceWebsite"),
                                address);
                Integer[] categories = { fragment.pendingTabIndex };
                // These default to 0.0 when neither source exists, unlike the Bundle fields, which
                // are then left out. resultNames values that do not parse as doubles throw, and
                // the save is abandoned.
                Double lat = 0.0;
                Double longi = 0.0;
                if (fragment.resultNames != null) {
                        lat = Double.parseDouble(fragment.resultNames[0]);
                        longi = Double.parseDouble(fragment.resultNames[1]);
                }
                else if (location != null) {
                        lat = location.getLatitude();
                        longi = location.getLongitude();
                }
                Place.Category cat = new Place.Category(fragment.pendingTabIndex);
                String placeString = gson.toJson(new Place(0, 0, 0d, null, categories,
                                addr, 0d, lat, longi, null, null, name,
                                null, cat));
                // The Gson output is parsed again so its categories field can be replaced with an
                // object of the form {"category":{"id":N}}. For pendingTabIndex 12, that is
                // {"category":{"id":12}}.
                JSONObject placeJSON = new JSONObject(placeString);
                JSONObject catJSON = new JSONObject();
                JSONObject addCatJSON = new JSONObject();
                addCatJSON.put("id", fragment.pendingTabIndex);
                catJSON.put("category", addCatJSON);
                placeJSON.put("categories", catJSON);
                data.putString("place", placeJSON.toString());

                // addPlace runs on this worker thread. The response body must be JSON with a place
                // object and a message string, or the JSON getters throw into the catch.
                ApiResponse response = ApiClient.getInstance().addPlace(
                                fragment.getActivity(), true, data);
                JSONObject tmpjson = new JSONObject(response.getBody());
                fragment.jsonResult = tmpjson.getJSONObject("place");
                String tmpmsg = tmpjson.getString("message");
                fragment.showMessage(tmpmsg);
        }
        catch (Exception e) {
                Log.e("SaveNewPlaceThread", "Saving the new place failed", e);
        }
	}
}
