/*
 * Builds a list of places from the "place" array of a JSON response, parsing each element with the
 * Place JSON constructor in array order.
 */
package lib.api.model;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of Place objects: {"place":[...]}. */
public class PlaceList extends ItemList<Place> {
    public PlaceList(JSONObject json) throws JSONException, DateParseException {
        JSONArray array = array(json, "place");
        for (int i = 0; i < array.length(); i++) {
            items.add(new Place(array.getJSONObject(i)));
        }
    }
}
