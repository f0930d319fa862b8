/*
 * Builds a list of users from the "user" array of a JSON response, parsing each element with the
 * User JSON constructor in order.
 */
package lib.api.model;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of User objects: {"user":[...]}. */
public class UserList extends ItemList<User> {
    public UserList(JSONObject json) throws JSONException, DateParseException {
        JSONArray array = array(json, "user");
        for (int i = 0; i < array.length(); i++) {
            items.add(new User(array.getJSONObject(i)));
        }
    }
}
