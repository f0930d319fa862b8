package lib.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A parsed list of models. The server wraps a list as {"<singular>":[...]}; a single item may come
 * as one object instead of an array.
 */
public class ItemList<T> {
    protected final ArrayList<T> items = new ArrayList<T>();

    public ArrayList<T> getItems() {
        return items;
    }

    /** The items under key as an array: one object becomes a one-item array, an absent key an empty one. */
    public static JSONArray array(JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONArray array = new JSONArray();
        if (value instanceof JSONObject) {
            array.put(value);
        }
        return array;
    }
}
