/*
 * Builds a list of photos from the "photo" array of a JSON response, one Photo per element, in
 * array order.
 */
package lib.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of Photo objects: {"photo":[...]}. */
public class PhotoList extends ItemList<Photo> {
    public PhotoList(JSONObject json) throws JSONException {
        JSONArray array = array(json, "photo");
        for (int i = 0; i < array.length(); i++) {
            items.add(new Photo(array.getJSONObject(i)));
        }
    }
}
