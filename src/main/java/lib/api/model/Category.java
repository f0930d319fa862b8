/*
 * Parses one place category from JSON. The id is required, and a missing or non-numeric one throws
 * JSONException; a missing name leaves null.
 */
package lib.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One place category. */
public class Category {
    private int id;
    private String name;

    public Category(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.optString("name", null);
    }

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
}
