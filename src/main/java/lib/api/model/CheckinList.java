/*
 * Builds check-ins from {"checkin":[...]} through ItemList.array, so a lone object or an absent
 * key also works.
 */
package lib.api.model;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of Checkin objects: {"checkin":[...]}. */
public class CheckinList extends ItemList<Checkin> {
    public CheckinList(JSONObject json) throws JSONException, DateParseException {
        JSONArray array = array(json, "checkin");
        for (int i = 0; i < array.length(); i++) {
            // One entry that fails to parse aborts the whole list.
            items.add(new Checkin(array.getJSONObject(i)));
        }
    }
}
