/*
 * Builds the list of notifications from a JSON response by turning each element of its
 * "notification" array into a Notification, keeping the array's order.
 */
package lib.api.model;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of Notification objects: {"notification":[...]}. */
public class NotificationList extends ItemList<Notification> {
    public NotificationList(JSONObject json) throws JSONException, DateParseException {
        JSONArray array = array(json, "notification");
        for (int i = 0; i < array.length(); i++) {
            items.add(new Notification(array.getJSONObject(i)));
        }
    }
}
