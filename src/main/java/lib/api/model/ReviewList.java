/*
 * Builds a list of reviews from the "review" array of a JSON response, parsing each element with
 * the Review JSON constructor in array order.
 */
package lib.api.model;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of Review objects: {"review":[...]}. */
public class ReviewList extends ItemList<Review> {
    public ReviewList(JSONObject json) throws JSONException, DateParseException {
        JSONArray array = array(json, "review");
        for (int i = 0; i < array.length(); i++) {
            items.add(new Review(array.getJSONObject(i)));
        }
    }
}
