package lib.api.geocode;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads geocoding answers {"results":[{"geometry":{"location":{"lat":..,"lng":..}}}]}. */
public class GeocodeResultParser {
  private GeocodeResultParser() {
  }

  /** The first result's latitude and longitude, as text. */
  public static String[] parseNames(JSONObject json) throws JSONException {
    JSONObject location = json.getJSONArray("results").getJSONObject(0).getJSONObject("geometry")
        .getJSONObject("location");
    return new String[] { location.getString("lat"), location.getString("lng") };
  }
}
