/*
 * Builds search hits from {"location":[...]} through ItemList.array, so a lone object becomes one
 * item and an absent key none.
 */
package lib.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A list of LocationSearchResult objects: {"location":[...]}. */
public class LocationSearchResultList extends ItemList<LocationSearchResult> {
    public LocationSearchResultList(JSONObject json) throws JSONException {
        JSONArray array = array(json, "location");
        for (int i = 0; i < array.length(); i++) {
            // A single entry that lacks coordinates aborts the whole list.
            items.add(new LocationSearchResult(array.getJSONObject(i)));
        }
    }
}
