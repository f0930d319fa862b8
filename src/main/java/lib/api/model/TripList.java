/*
 * Builds a list of trips from the "trip" array of a JSON response, one Trip per element, in array
 * order.
 */
package lib.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of Trip objects: {"trip":[...]}. */
public class TripList extends ItemList<Trip> {
    public TripList(JSONObject json) throws JSONException {
        JSONArray array = array(json, "trip");
        for (int i = 0; i < array.length(); i++) {
            items.add(new Trip(array.getJSONObject(i)));
        }
    }
}
