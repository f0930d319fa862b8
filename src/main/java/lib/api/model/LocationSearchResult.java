/*
 * Parses one location search hit. The title is optional, but both coordinates are required.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** A location found by a search: its title and coordinates. */
public class LocationSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private Double latitude;
    private Double longitude;

    public LocationSearchResult(JSONObject json) throws JSONException {
        title = json.optString("title", null);
        // getDouble throws JSONException when a coordinate is missing or not numeric, so a hit
        // without coordinates fails the whole list it is in.
        latitude = json.getDouble("latitude");
        longitude = json.getDouble("longitude");
    }

    public String getTitle() {
        return title;
    }
    public Double getLatitude() {
        return latitude;
    }
    public Double getLongitude() {
        return longitude;
    }
}
